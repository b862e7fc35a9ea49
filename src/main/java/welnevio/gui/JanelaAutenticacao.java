/*
 * Shows the login frame: the constructor builds the form and opens the database connection from
 * the install.properties options, and ends the process if that fails. Pressing Entrar, or Enter in
 * either field, checks that both fields are filled, creates one Sistema on the first attempt and
 * reuses it after that, and asks it to authenticate. A GESTOR or ADMINISTRADOR user disposes this
 * frame and opens the matching window on the event thread, passing this frame along. Any other
 * result shows an error dialog and leaves the frame open.
 */
package welnevio.gui;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import welnevio.WelneVio;
import welnevio.model.Gestor;
import welnevio.model.Sistema;
import welnevio.model.Utilizador;
import welnevio.utils.Ligacao;

/**
 * Esta classe representa a janela de autenticação na aplicação.
 * 
 */
public class JanelaAutenticacao extends JFrame {

    //Definição de atributos
    private String username;
    private String password;
    /**
     * Created on the first Entrar press that passes validation, then reused by every later attempt
     * and handed to the next window.
     */
    private Sistema sistema;
    /**
     * Last authenticated user. The Runnable queued for the manager window reads this field when it
     * runs, so it must be assigned before that Runnable is queued.
     */
    private Utilizador utilizador;
    /**
     * Reference to this frame for the anonymous Runnables, where a bare this would mean the
     * Runnable. The next window receives it.
     */
    private JanelaAutenticacao me = this;
    private JButton btnEntrar;
    private JButton btnSair;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPasswordField txtPass;
    private JTextField txtUtizador;

    /**
     *
     * Cria um novo objeto "JanelaAutenticacao"
     */
    public JanelaAutenticacao() {
        // Components are built first, so the frame is complete before the connection check below,
        // which can end the process.
        initComponents();
        
        //Verifica se pode ligar-se à base de dados
        //e se caso não possa inicia o desligamento do sistema
        if(!Ligacao.ligar(WelneVio.getConfigOption("DRIVERNAME"), "jdbc:" + WelneVio.getConfigOption("URLBASE") +
				"://" + WelneVio.getConfigOption("HOST") + "/" + WelneVio.getConfigOption("DBNAME"), 
				WelneVio.getConfigOption("DBUSER"), WelneVio.getConfigOption("DBUSERPASS")) )
        {
        	JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("JANELAAUTENTICACAO_ERROBASEDADOS"),
        			ResourceBundle.getBundle("welnevio/resources/languages/language").getString("JANELAAUTENTICACAO_ERROLIGACAO"));
        	// Exits inside the constructor, so main never reaches its setVisible call and no login
        	// frame appears.
        	sair();
        } 
 }              
         

    /**
     *
     * Método responsável por sair da aplicação
     */
    private void sair() {
    	// Status 0 is used both for the Sair button and after a failed connection.
    	System.exit(0);
    }

    /**
     *
     * Este método é responsável pela criação dos componentes da GUI e respetivos posicionamentos
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txtUtizador = new JTextField();
        jLabel2 = new JLabel();
        btnSair = new JButton();
        btnEntrar = new JButton();
        txtPass = new JPasswordField();

        // Closing the login frame ends the whole application, not just this window.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        //Internacionalização
        ResourceBundle messages = ResourceBundle.getBundle("welnevio/resources/languages/language");
    	// Title and labels come from the language bundle. A missing key throws
    	// MissingResourceException while the frame is being built.
    	setTitle(messages.getString("JANELAAUTENTICACAO_TITULO"));
        setResizable(false);

        // The border title is a fixed literal, so unlike the other texts it does not follow the
        // bundle's language.
        jPanel1.setBorder(BorderFactory.createTitledBorder("Autenticação"));

        jLabel1.setText(messages.getString("JANELAAUTENTICACAO_USERNAME"));

        // Enter in the user field is routed to the Entrar button, so both paths share validation
        // and login.
        txtUtizador.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtUtilizadorActionPerformed(evt);
            }
        });

        jLabel2.setText(messages.getString("JANELAAUTENTICACAO_PASSWORD"));

        btnSair.setText(messages.getString("JANELAAUTENTICACAO_BTNSAIR"));
        btnSair.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        btnEntrar.setText(messages.getString("JANELAAUTENTICACAO_BTNENTRAR"));
        btnEntrar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEntrarActionPerformed(evt);
            }
        });

        // Enter in the password field is routed the same way, so the user can submit from either
        // field.
        txtPass.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtPassActionPerformed(evt);
            }
        });


        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Two columns. On the left are the labels. After a 12-pixel gap comes a column with the
        // two fields (preferred width 144, free to grow) above a right-aligned row with Entrar at
        // 70 and Sair at 68 pixels.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(btnEntrar, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSair, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtPass, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                    .addComponent(txtUtizador, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Three baseline-aligned rows (user, password, buttons) separated by related-component
        // gaps.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                jPanel1Layout.createSequentialGroup().addGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                jLabel1).addComponent(txtUtizador, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                jLabel2).addComponent(txtPass, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                btnEntrar).addComponent(btnSair)))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The titled panel fills the content pane's width between the container gaps.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Vertically the panel keeps its preferred height, and any spare space goes below it.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 311x161 frame. On a 1920x1080 screen, integer division gives x =
        // (1920-311)/2 = 804 and y = (1080-161)/2 = 459. setResizable(false) keeps this size.
        setBounds((screenSize.width - 311) / 2, (screenSize.height - 161) / 2, 311, 161);
    }

    /**
     *
     * Evento disparado ao carregar no botão "Sair"
     * 
     * @param evt
     */
    private void btnSairActionPerformed(ActionEvent evt) {
        sair();
    }

    /**
     *
     * Evento disparado ao carregar no botão "Entrar"
     *  
     * @param evt
     */
    private void btnEntrarActionPerformed(ActionEvent evt) {
        // Nothing below runs when a field is empty, because validar has already shown the reason.
        if (validar()) {
            if (sistema == null)
            {
            	// Created only once and kept for retries and for the next window.
            	sistema = new Sistema();                
            }
            username = txtUtizador.getText();
            // getPassword returns a char array, and String.valueOf turns it into the text passed
            // to autenticar.
            password = String.valueOf(txtPass.getPassword());            
            
            // A null result from autenticar takes the else branch with the invalid user or
            // password dialog.
            if ((utilizador = sistema.autenticar(username, password)) != null) 
            {
                // Only GESTOR and ADMINISTRADOR open a window. Any other value shows an inconsistency
                // error and leaves this window open.
                switch(utilizador.getTipo())
                {
                	// Gestor
                	case Utilizador.GESTOR:
		                // The frame is disposed, not exited, and the fields are cleared
		                // afterwards, so if this same object is shown again through me it holds no
		                // previous credentials.
		                dispose();
		                txtPass.setText("");
		                txtUtizador.setText("");		                
		
		                // The manager window is created in a later event-thread task, after this
		                // click handler returns.
		                EventQueue.invokeLater
		                (
		                	new Runnable() 
			                {
			                    @Override
			                    public void run() 
			                    {
			                        // The cast relies on GESTOR always being a Gestor object. Any
			                        // other object throws ClassCastException.
			                        new JanelaGestao(sistema,(Gestor)utilizador, me).setVisible(true);
			                    }
			                }
		                );		                
		                // Without this break, control would fall into the administrator branch and
		                // open a second window.
		                break;
                	
                	// Administrador
                	case Utilizador.ADMINISTRADOR:
	                	// Same sequence as the manager branch, but the new window receives only
	                	// sistema and this frame, not the user.
	                	dispose();
		                txtPass.setText("");
		                txtUtizador.setText("");		                
		
		                EventQueue.invokeLater
		                (
		                	new Runnable() 
			                {
			                    @Override
			                    public void run() 
			                    {
			                        new JanelaAdministracao(sistema, me).setVisible(true);
			                    }
			                }
		                );		                
		                break;
                	
                	default:
                		// The frame stays open and both fields keep their text.
                		JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("JANELAAUTENTICACAO_INCONSISTENCIADADOS"),
		                        ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Da_base_de_dados"));
		                break;
                }
            } 
            else 
            {
                // Rejected credentials leave both fields filled so the user can correct them and
                // press Entrar again.
                JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("JANELAAUTENTICACAO_USEROUPASSINVALIDOS"),
                        ResourceBundle.getBundle("welnevio/resources/languages/language").getString("JANELAAUTENTICACAO_TITULOERRO"));
            }
        }
    }

    /**
     *
     * Evento disparado ao carregar Enter no campo do utilizador
     *
     * @param evt
     */
    private void txtUtilizadorActionPerformed(ActionEvent evt) {
        // doClick fires btnEntrar's listener at once, so this runs the same validation and login
        // path as a mouse click.
        btnEntrar.doClick();
    }

    /**
     *
     * Evento disparado ao carregar Enter no campo da password
     *
     * @param evt
     */
    private void txtPassActionPerformed(ActionEvent evt) {
        // Same routing as the user field, so there is one login path.
        btnEntrar.doClick();
    }

    /**
     *
     * Este método valida os itens depois da opção "Entrar"
     *
     * @return true se tiverem validações positivadas caso
     * opostos, return false
     */
    private boolean validar() {

        /*Verificar se algum dos campos está vazio e 
        mostrar a respetiva mensagem de erro.
         */
        if(txtUtizador.getText().isEmpty())
        {
               // The user field is checked first, so with both fields empty only this message
               // appears. A username made only of spaces passes, since only isEmpty is tested.
               JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("JANELAAUTENTICACAO_USEROBRIGATORIO"), 
                       ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Erro_de_validação"));
               return false;
        }
        else
        {
            // Emptiness is read from the char array's length, so a password of one space counts as
            // filled.
            if(txtPass.getPassword().length == 0)
            {
                JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("JANELAAUTENTICACAO_PASSOBRIGATORIA"), 
                       ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Erro_de_validação"));
                return false;
                
            }
        }
        // Reached only when both fields hold at least one character.
        return true;
    }
}
