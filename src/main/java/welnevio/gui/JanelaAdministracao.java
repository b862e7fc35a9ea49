/*
 * Swing window where an administrator browses, creates, edits, removes and saves the users held by
 * a Sistema. A DefaultListModel filled from sistema.getUtilizadores feeds a JList on the left.
 * Picking a row copies that user into the form on the right, and later edits in a text field or
 * the date chooser are written straight back into the selected user by valueChanged. Two fields
 * shared by every handler steer this: byUser says whether form edits may be written, and
 * selectedIndex says which row they go to. The window registers itself as GravavelListener on each
 * user so that dataChanged can enable the three save controls, and gravar asks the Sistema to save
 * and disables them again. Toolbar buttons, File menu items and the list's popup menu all call the
 * same few private actions.
 */
package welnevio.gui;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JToolBar.Separator;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import welnevio.model.ComparacaoUtilizadorNomeInfimo;
import welnevio.model.Gravavel;
import welnevio.model.Sistema;
import welnevio.model.Utilizador;
import welnevio.model.listeners.GravavelListener;
import welnevio.utils.Iterador;
import welnevio.utils.ListaSimplesCircularBaseLimite;

/**
 * Implements GravavelListener so that the users it registers itself on with addListener(this) can
 * reach dataChanged and enable the save controls.
 */
public class JanelaAdministracao extends javax.swing.JFrame implements GravavelListener
{
    /**
     * Holds the users and receives the work this window hands on: adding, removing, saving,
     * logout, postal code lookup and password generation.
     */
    private Sistema sistema;
    private Pattern pattern = Pattern.compile("[\\w._%+-]+@[\\w.-]+\\.[\\w]{2,}");
    /**
     * Counter appended to the default name of each new user. It only grows, so the first user
     * created in this window gets 1 and removals never lower it.
     */
    private int numUtilizadores = 0;
    /**
     * Mirror of the list's selected row, written by the list selection listener and set to -1 when
     * no row is selected. valueChanged, mudarSexo, mudarTipo, reiniciarPassword and
     * removerUtilizador all index the model with it, so each of them checks it first.
     */
    private int selectedIndex = 0;
    /**
     * Shared by the JList and this class. Its elements are the Utilizador objects returned by the
     * Sistema or passed to it, so editing an element through the model edits those same objects.
     */
    private DefaultListModel model;
    /**
     * While false, valueChanged writes nothing into the selected user. It stays false while the
     * window builds its form and is cleared around every programmatic fill of the form.
     */
    private boolean byUser = false;
    /**
     * Set when the e-mail field loses focus and read by gravar. It is false until the field first
     * loses focus, so a form whose e-mail field was never visited counts as valid.
     */
    private boolean emailInvalido = false;
    /**
     * Set when the ICQ field loses focus, from the same pattern check the e-mail uses. gravar
     * tests it last of the three flags.
     */
    private boolean icqInvalido = false;
    /**
     * Set when the MSN field loses focus. gravar tests it after the e-mail flag and before the ICQ
     * flag.
     */
    private boolean msnInvalido = false;
    /**
     * Trimmed name captured when the name field gains focus. On focus loss it is compared with the
     * current name to decide whether the list must be re-sorted.
     */
    private String nomeVelho;
    /**
     * Login window shown again on logout. This window receives it and does not create it.
     */
    private JanelaAutenticacao autenticacao;
    
    /**
     * The model is filled before the components are built, so the JList starts with every user,
     * and row 0 is then selected, which runs the list listener and fills the form. With no users,
     * setSelectedIndex(0) is past the end of the list and selects nothing, so the listener never
     * runs and byUser stays false.
     */
    public JanelaAdministracao(Sistema sistema, JanelaAutenticacao autenticacao)
    {
        this.autenticacao = autenticacao;
        this.sistema = sistema;
        model = new DefaultListModel();
        initModel(); //ir buscar os dados ao sistema
        initComponents();
        jlstListaUtilizadores.setSelectedIndex(0);
        //Registar o listener de date chooser para mudança de data
        jdcDataNascimento.getDateEditor().addPropertyChangeListener(new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // The date editor reports other property changes as well. Only the "date" property
                // carries a new date.
                if(evt.getPropertyName().equals("date")) valueChanged();
            }
        });
    }
    
    //Ao mudar um dado do utilizador, isto é executado
    private void valueChanged() 
    {
        // With no user selected, as after removing the first row, the form changes no user.
        if(byUser && selectedIndex >= 0)
        {
            // Every field of the form is copied on each call, not just the one that changed. A
            // single keystroke in any listened field therefore rewrites all the text properties of
            // the selected user from the current form.
            Utilizador temp = ((Utilizador)model.get(selectedIndex));
            // A cleared chooser returns null, which clears the stored date. Otherwise the user's
            // existing calendar is reused when there is one, and a new one is made only when none
            // exists.
            if(jdcDataNascimento.getDate() != null)
            {
                if(temp.getDataNascimento() == null) //Se não existir, criar um novo
                {
                    GregorianCalendar g = new GregorianCalendar();
                    g.setTime(jdcDataNascimento.getDate());
                    temp.setDataNascimento(g);
                }
                else //Se não, só mudar a data
                {
                    // Only the time of the calendar the user already holds changes. No new
                    // calendar object is handed to the user.
                    temp.getDataNascimento().setTime(jdcDataNascimento.getDate());
                }
            }
            else
            {
                temp.setDataNascimento(null);
            }
            temp.setEndereco(jtaEndereco.getText().trim());
            // The postal code is not stored as typed. The code and the locality go together to
            // sistema.getCodigoPostal and whatever it returns is stored, so a change in either
            // field only takes effect through that lookup.
            temp.setCodigoPostal(sistema.getCodigoPostal(jffCodigoPostal.getText().trim(), jtfLocalidade.getText().trim()));
            temp.setCodigoExtra(jffCodigoExtra.getText().trim());
            // getPassword returns a char array, so String.valueOf turns it into the String the
            // setter takes.
            // The placeholder shown for a stored password is not a new password.
            if (!String.valueOf(jpfPassword.getPassword()).equals(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("dummy")))
                temp.setPassword(String.valueOf(jpfPassword.getPassword()));
            temp.setEmail(jtfEmail.getText().trim());
            temp.setIcq(jtfICQ.getText().trim());
            temp.setMsn(jtfMSN.getText().trim());
            temp.setNome(jtfNome.getText().trim());
            // The two phone fields use a twelve-position digit mask. Trimming drops the spaces the
            // mask shows in unfilled positions, so a partly typed number is stored without them.
            temp.setTelefone(jffTelefone.getText().trim());
            temp.setTelemovel(jffTelemovel.getText().trim());
            temp.setUsername(jtfUsername.getText().trim());
        }
    }
    
    //Metodo que reordena a ListModel para poder manter a lista ordenada alfabeticamente
    private void reordenarLista()
    {
        // The selected user (null when none is) is read before the model is cleared. Clearing and
        // refilling can move the selection, and the list listener then overwrites selectedIndex,
        // so the row is found again by the user itself in the refill loop (new users all have the
        // id -1).
        Utilizador seleccionado = (Utilizador)jlstListaUtilizadores.getSelectedValue();
        // The comparator given here decides the order in which the iterator hands back the users,
        // and that order becomes the new row order of the model.
        ListaSimplesCircularBaseLimite lista = new ListaSimplesCircularBaseLimite(new ComparacaoUtilizadorNomeInfimo());
        for(int i = 0; i < model.getSize(); i++)
        {
            // All rows are copied before the model is cleared, since this loop reads from the
            // model itself.
            lista.inserir(model.get(i));
        }
        // Clearing empties the JList, which can fire its selection listener and set selectedIndex
        // to -1 until the loop below finds the selected user again.
        model.clear();
        Iterador it = lista.iteradorLista();
        while(it.podeAvancar())
        {
            Utilizador u = (Utilizador)it.avancar();
            model.addElement(u);
            if(u == seleccionado) selectedIndex = model.getSize() - 1;
        }
        // Reselecting runs the list listener, which reloads the form from the same user with
        // byUser off, so the reload writes nothing back. The sort moves rows but leaves each
        // user's own data as it was.
        jlstListaUtilizadores.setSelectedIndex(selectedIndex);
    }
    
    //Isto é para linkar o sistema com a janela
    private void initModel()
    {
        // Each user gets this window as listener before it is shown, so any of them, not only
        // users created here, can reach dataChanged.
        LinkedList<Utilizador> lista = sistema.getUtilizadores();
        for(Utilizador u: lista) 
        {
            u.addListener(this);
            model.addElement(u);
        }
    }
    
    //Método que calcula o indice onde inserir um utilizador
    //Para poder manter a ordem alfabética na lista
    private int encontrarIndiceOrdenado(String nome)
    {
        // Linear scan that returns the first row whose name is equal to nome or sorts after it by
        // String.compareTo. That comparison is case-sensitive and puts upper-case letters before
        // lower-case ones. For rows "Ana" and "Rui" and nome "Pedro", "Ana" compares below and
        // "Rui" above, so 1 is returned.
        int tamanho = model.size();
        for (int i = 0; i < tamanho; i++)
        {
            if(((Utilizador)model.getElementAt(i)).getNome().compareTo(nome) >= 0)
            {
                return i;
            }
        }
        // -1 comes back when every name sorts before nome or when the model is empty. The caller
        // then appends the user at the end.
        return -1;
    }
    
    //Pede confirmação e termina a aplicação
    private void sair()
    {
        // Both the window close button and the Sair menu item arrive here. Answering No, or
        // closing the dialog, leaves the application running, since only YES_OPTION leads to the
        // exit.
        if(JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Tem_a_certeza_que_deseja_sair?"), ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Deseja_Sair"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
            dispose();
            // System.exit ends the whole process, not just this window, so any other window of the
            // application closes with it.
            System.exit(0);
        }
    }
    
    //Cria um novo utilizador e limpa os campos
    //byUser fica desligado para que o preenchimento dos campos não altere o utilizador
    private void novoUtilizador()
    {
        byUser = false;
        // The default name is the bundle's "Utilizador" text followed by the incremented counter,
        // for example that text with 1 for the first user created here. Utilizador.INDEFINIDO is
        // passed as the type, and the type buttons are cleared further down instead of being set
        // from it.
        Utilizador temp = new Utilizador(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Utilizador") + (++numUtilizadores), Utilizador.INDEFINIDO);
        temp.addListener(this);
        // The user is added to the Sistema before it appears in the model, so both hold it by the
        // time the selection below fills the form.
        sistema.adicionarUtilizador(temp);
        // The name is known before any row is chosen, so the new row goes straight into its sorted
        // place and reordenarLista is not needed.
        int indice = encontrarIndiceOrdenado(temp.getNome());
        if(indice != -1) 
        {
            model.add(indice, temp);
            // Selecting the new row runs the list listener, which fills the form from the new user
            // and sets selectedIndex to its row.
            jlstListaUtilizadores.setSelectedIndex(indice);
        }
        else
        {
            model.addElement(temp);
            jlstListaUtilizadores.setSelectedIndex(model.size() - 1);
        }
        // The date chooser starts at the current date rather than empty.
        jdcDataNascimento.setDate(new GregorianCalendar().getTime());
        // clearSelection on the two groups leaves both radio pairs with no button selected for the
        // new user.
        btgSexo.clearSelection();
        btgTipoUtilizador.clearSelection();
        jtfLocalidade.setText("");
        jffCodigoPostal.setText("");
        jffCodigoExtra.setText("");
        jtaEndereco.setText("");
        jpfPassword.setText("");
        jtfEmail.setText("");
        jtfICQ.setText("");
        jtfMSN.setText("");
        // The name field shows the generated name, matching the row just placed in the list.
        jtfNome.setText(temp.getNome());
        jffTelefone.setText("");
        jffTelemovel.setText("");
        jtfUsername.setText("");
        // Nothing has changed the new user yet, so dataChanged has not fired for it. The three
        // save controls are enabled here directly instead.
        jbtnGravar.setEnabled(true);
        jmiGravar.setEnabled(true);
        jmiGravarPopUp.setEnabled(true);
        byUser = true;
    }
    
    private void removerUtilizador()
    {
        /* Muda a seleção antes de remover, para que a lista
         * não fique a apontar para o item removido
         */
        int toRemove;
        // With no user selected there is none to remove.
        if(selectedIndex < 0) return;
        // Moving the selection runs the list listener first, so the form and selectedIndex switch
        // to the row above while toRemove keeps the old index. With rows 0 to 3 and row 2
        // selected, row 1 becomes selected and row 2 is removed, which leaves the selected row 1
        // where it was.
        if(selectedIndex > 0)
        {
            toRemove = selectedIndex;
            jlstListaUtilizadores.setSelectedIndex(selectedIndex - 1);
        }
        else 
        {
            toRemove = 0;
            // The first row has no row above it, so the selection is cleared instead.
            // selectedIndex becomes -1, and the form keeps the removed user's text but writes
            // nothing.
            jlstListaUtilizadores.clearSelection();
        }
        // The Sistema is told first, while model.get(toRemove) still returns the user being
        // removed.
        sistema.removerUtilizador(((Utilizador)model.get(toRemove)));
        model.remove(toRemove);
    }
    
    private void reiniciarPassword()
    {
        // The generated value is stored on the selected user and shown to the administrator, who
        // hands it on.
        if(selectedIndex < 0) return;
        // The generated value replaces the stored password at once. The password field is not
        // updated, and valueChanged never stores the placeholder it shows.
        String pass = sistema.gerarPalavraPasse(7);
        ((Utilizador)model.get(selectedIndex)).setPassword(pass);
        // The new value appears only in this dialog.
        JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Nova_palavra-passe_") + pass, ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Reiniciar_Palavra-passe"), JOptionPane.INFORMATION_MESSAGE);
    }
    
    private void gravar()
    {
        // The three flags come from the last time each field lost focus, not from the text it
        // holds now. Only the first invalid one is reported, in the order e-mail, MSN, ICQ, and
        // saving is skipped while any of them is set.
        if(emailInvalido)
        {
            JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("email_inváliod"), ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Titulo"));
        }
        else if(msnInvalido)
        {
            JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("msn_invalido"), ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Titulo"));
        }
        else if(icqInvalido)
        {
            JanelaErro.mostrarErro(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("icq_invalido"), ResourceBundle.getBundle("welnevio/resources/languages/language").getString("titulo"));
        }
        else
        {
            // Only a pass with no flag set reaches the save and disables the three save controls.
            // They are enabled again through dataChanged or novoUtilizador.
            sistema.gravar();
            jbtnGravar.setEnabled(false);
            jmiGravar.setEnabled(false);
            jmiGravarPopUp.setEnabled(false);
        }
        // The list is re-sorted whether or not the save ran.
        reordenarLista();
    }
    
    private boolean validarEmail(String email) 
    {
        // matches() needs the whole string to fit the pattern, not just a part of it. gravar
        // relies on the flags that these results set.
        return pattern.matcher(email).matches();
    }
    
    /**
     * Any state other than the feminine button being selected stores "M". This runs when the
     * user selects a button, with the mouse or the keyboard, and changes no user while none is
     * selected.
     */
    private void mudarSexo()
    {
        if(selectedIndex < 0) return;
        if(jrbSexoFeminino.isSelected()) ((Utilizador)model.get(selectedIndex)).setSexo(Utilizador.SEXO_FEMININO);
        else ((Utilizador)model.get(selectedIndex)).setSexo(Utilizador.SEXO_MASCULINO);
    }
    
    /**
     * Mirrors mudarSexo for the type. When the administrator button is selected it stores
     * ADMINISTRADOR, any other state stores GESTOR, and nothing changes while no row is selected.
     */
    private void mudarTipo()
    {
        if(selectedIndex < 0) return;
        if(jrbTipoAdministrador.isSelected()) ((Utilizador)model.get(selectedIndex)).setTipo(Utilizador.ADMINISTRADOR);
        else ((Utilizador)model.get(selectedIndex)).setTipo(Utilizador.GESTOR);
    }
    
    //Chamado pelo utilizador quando os seus dados mudam; ativa a opção de gravar
    public void dataChanged(Gravavel g) 
    {
        // The toolbar button, the File menu item and the popup item always move together. Apart
        // from novoUtilizador, this is the only place that enables them.
        jbtnGravar.setEnabled(true);
        jmiGravar.setEnabled(true);
        jmiGravarPopUp.setEnabled(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        // The two groups make each radio pair mutually exclusive. Each field gets its document
        // listener right after creation, before any text is set, so the setText calls further down
        // reach valueChanged while byUser is still false and write nothing.
        btgTipoUtilizador = new ButtonGroup();
        btgSexo = new ButtonGroup();
        jpumMenu = new JPopupMenu();
        jmiAdicionarUtilizadorPopUp = new JMenuItem();
        jmiApagarUtilizadorPopUp = new JMenuItem();
        jSeparator5 = new JSeparator();
        jmiGerarPasswordPopUp = new JMenuItem();
        jSeparator6 = new JSeparator();
        jmiGravarPopUp = new JMenuItem();
        jspSplit = new JSplitPane();
        jpDadosUtilizadores = new JPanel();
        jpDadosAutenticacao = new JPanel();
        jlblUsername = new JLabel();
        jtfUsername = new JTextField();
        jtfUsername.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jlblPassword = new JLabel();
        jpfPassword = new JPasswordField();
        jpfPassword.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jrbTipoAdministrador = new JRadioButton();
        jrbTipoGestor = new JRadioButton();
        jLabel14 = new JLabel();
        jpDadosPessoais = new JPanel();
        jlblNome = new JLabel();
        jlblDataNascimento = new JLabel();
        jlblSexo = new JLabel();
        jtfNome = new JTextField();
        jtfNome.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jrbSexoMasculino = new JRadioButton();
        jrbSexoFeminino = new JRadioButton();
        jdcDataNascimento = new JDateChooser();
        jpContactos = new JPanel();
        jlblEndereco = new JLabel();
        jlblLocalidade = new JLabel();
        jlblCodigoPostal = new JLabel();
        jlblTelefone = new JLabel();
        jlblTelemovel = new JLabel();
        jlblEmail = new JLabel();
        jlblMSN = new JLabel();
        jlblICQ = new JLabel();
        jtfLocalidade = new JTextField();
        jtfLocalidade.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jScrollPane2 = new JScrollPane();
        jtaEndereco = new JTextArea();
        jtaEndereco.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        // The postal code fields get no mask. Their trimmed text goes to sistema.getCodigoPostal
        // as typed.
        jffCodigoPostal = new JFormattedTextField();
        jffCodigoPostal.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jffCodigoExtra = new JFormattedTextField();
        jffCodigoExtra.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jtfEmail = new JTextField();
        jtfEmail.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jtfMSN = new JTextField();
        jtfMSN.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        // jtfICQ gets its document listener further down, next to its focus listener, with the
        // same effect as the others.
        jtfICQ = new JTextField();
        jffTelefone = new JFormattedTextField();
        jffTelefone.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jffTelemovel = new JFormattedTextField();
        jffTelemovel.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jScrollPane1 = new JScrollPane();
        jlstListaUtilizadores = new JList();
        // The list shows the shared model, so every change the other methods make to the model
        // appears in it at once.
        jlstListaUtilizadores.setModel(model);
        // The popup menu is attached to the list only. A right click does not change the selected
        // row in a JList, so the popup actions work on the current selection.
        jlstListaUtilizadores.addMouseListener(new PopupMouseListener());
        jtbBarraFerramentas = new JToolBar();
        jbtnAdicionarUtilizador = new JButton();
        jbtnRemoverUtilizador = new JButton();
        jsToolbarSeparator = new Separator();
        jbtnReiniciarPalavraPasse = new JButton();
        jSeparator4 = new Separator();
        jbtnGravar = new JButton();
        jmbMenu = new JMenuBar();
        jmFicheiro = new JMenu();
        jmiNovoUtilizador = new JMenuItem();
        jmiRemoverUtilizador = new JMenuItem();
        jmiReiniciarPalavraPasse = new JMenuItem();
        jSeparator1 = new JSeparator();
        jmiGravar = new JMenuItem();
        jSeparator3 = new JSeparator();
        jmiLogout = new JMenuItem();
        jSeparator2 = new JSeparator();
        jmiSair = new JMenuItem();
        jmAjuda = new JMenu();
        jmiSobre = new JMenuItem();
      
        // Icons are loaded from the classpath by absolute resource path. The x16 set serves the
        // menus and the x22 set serves the toolbar.
        jmiAdicionarUtilizadorPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/add_user.png")));
        // One bundle lookup serves every label built here. The other methods look the bundle up
        // again by the same name each time.
        ResourceBundle bundle = ResourceBundle.getBundle("welnevio/resources/languages/language");
        jmiAdicionarUtilizadorPopUp.setText(bundle.getString("Adicionar_Utilizador"));
        jmiAdicionarUtilizadorPopUp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiAdicionarUtilizadorPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiAdicionarUtilizadorPopUp);

        jmiApagarUtilizadorPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/delete_user.png")));
        jmiApagarUtilizadorPopUp.setText(bundle.getString("Remover_Utilizador"));
        jmiApagarUtilizadorPopUp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiApagarUtilizadorPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiApagarUtilizadorPopUp);
        jpumMenu.add(jSeparator5);

        jmiGerarPasswordPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/restart.png")));
        jmiGerarPasswordPopUp.setText(bundle.getString("Reiniciar_palavra-passe"));
        jmiGerarPasswordPopUp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiGerarPasswordPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiGerarPasswordPopUp);
        jpumMenu.add(jSeparator6);

        jmiGravarPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/filesave.png")));
        jmiGravarPopUp.setText(bundle.getString("Gravar"));
        // Save starts disabled in the popup, the File menu and the toolbar alike, until an edit or
        // a new user enables it.
        jmiGravarPopUp.setEnabled(false);
        jmiGravarPopUp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiGravarPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiGravarPopUp);

        // DO_NOTHING_ON_CLOSE hands the close button to formWindowClosing, which asks for
        // confirmation through sair.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("Administração de Utilizadores");

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });

        // 200 pixels is the starting width of the user list on the left side of the split.
        jspSplit.setDividerLocation(200);

        jpDadosAutenticacao.setBorder(BorderFactory.createTitledBorder(" Dados de Autenticação"));

        jlblUsername.setText(bundle.getString("Nome_de_Utilizador:"));

        jlblPassword.setText(bundle.getString("Palavra-passe:"));

        // The placeholder from the bundle stands in for a stored password. valueChanged skips
        // storing it, so an untouched field leaves the stored password as it is.
        jpfPassword.setText(bundle.getString("dummy"));

        btgTipoUtilizador.add(jrbTipoAdministrador);
        jrbTipoAdministrador.setText(bundle.getString("Administrador"));
        jrbTipoAdministrador.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jrbTipoAdministrador.setMargin(new Insets(0, 0, 0, 0));
        jrbTipoAdministrador.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jrbTipoAdministradorActionPerformed(evt);
            }
        });

        btgTipoUtilizador.add(jrbTipoGestor);
        jrbTipoGestor.setText(bundle.getString("Gestor"));
        jrbTipoGestor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jrbTipoGestor.setMargin(new Insets(0, 0, 0, 0));
        jrbTipoGestor.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jrbTipoGestorActionPerformed(evt);
            }
        });

        jLabel14.setText(bundle.getString("Tipo_de_Utilizador:"));

        // Two columns: labels on the left and fields on the right, with the type radio buttons
        // side by side in the field column.
        GroupLayout jpDadosAutenticacaoLayout = new GroupLayout(jpDadosAutenticacao);
        jpDadosAutenticacao.setLayout(jpDadosAutenticacaoLayout);
        jpDadosAutenticacaoLayout.setHorizontalGroup(
            jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosAutenticacaoLayout.createSequentialGroup().addContainerGap()
            .addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jlblUsername)
            .addComponent(jlblPassword)
            .addComponent(jLabel14))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosAutenticacaoLayout.createSequentialGroup()
            .addComponent(jrbTipoAdministrador)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jrbTipoGestor))
            .addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jpfPassword, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
            .addComponent(jtfUsername, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)))
            .addGap(218, 218, 218))
        );
        jpDadosAutenticacaoLayout.setVerticalGroup(
            jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosAutenticacaoLayout.createSequentialGroup()
            .addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblUsername)
            .addComponent(jtfUsername, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(8, 8, 8)
            .addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblPassword)
            .addComponent(jpfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
            .addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jrbTipoAdministrador)
            .addComponent(jrbTipoGestor)
            .addComponent(jLabel14))
            .addContainerGap())
        );

        jpDadosPessoais.setBorder(BorderFactory.createTitledBorder(" Dados Pessoais "));

        jlblNome.setText(bundle.getString("Nome:"));

        jlblDataNascimento.setText(bundle.getString("Data_de_Nascimento:"));

        jlblSexo.setText(bundle.getString("Sexo:"));

        // Focus gain records the name and focus loss re-sorts only if the name changed. Typing has
        // already written the new name into the user, so the sort sees it.
        jtfNome.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent evt)
            {
                jtfNomeFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt)
            {
                jtfNomeFocusLost(evt);
            }
        });

        btgSexo.add(jrbSexoMasculino);
        jrbSexoMasculino.setText(bundle.getString("M"));
        jrbSexoMasculino.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jrbSexoMasculinoActionPerformed(evt);
            }
        });

        btgSexo.add(jrbSexoFeminino);
        // setLabel is the older form of setText on buttons, so the F text shows as the button
        // label.
        jrbSexoFeminino.setLabel(bundle.getString("F"));
        jrbSexoFeminino.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jrbSexoFemininoActionPerformed(evt);
            }
        });

        GroupLayout jpDadosPessoaisLayout = new GroupLayout(jpDadosPessoais);
        jpDadosPessoais.setLayout(jpDadosPessoaisLayout);
        jpDadosPessoaisLayout.setHorizontalGroup(
            jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup().addContainerGap()
            .addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jlblNome)
            .addComponent(jlblDataNascimento)
            .addComponent(jlblSexo))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup()
            .addComponent(jrbSexoMasculino)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jrbSexoFeminino))
            .addComponent(jtfNome, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup()
            .addComponent(jdcDataNascimento, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
            .addGap(199, 199, 199))).addContainerGap())
        );
        jpDadosPessoaisLayout.setVerticalGroup(
            jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup()
            .addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblNome)
            .addComponent(jtfNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup()
            .addGap(11, 11, 11)
            .addComponent(jlblDataNascimento))
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jdcDataNascimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup()
            .addGap(8, 8, 8)
            .addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jrbSexoMasculino)
            .addComponent(jrbSexoFeminino)))
            .addGroup(jpDadosPessoaisLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jlblSexo))))
        );

        jpContactos.setBorder(BorderFactory.createTitledBorder(" Contactos "));

        jlblEndereco.setText("Endereço:");

        jlblLocalidade.setText(bundle.getString("Localidade:"));

        jlblCodigoPostal.setText("Código Postal:");

        jlblTelefone.setText(bundle.getString("Telefone:"));

        jlblTelemovel.setText("Telemóvel:");

        jlblEmail.setText(bundle.getString("E-mail:"));

        jlblMSN.setText(bundle.getString("MSN:"));

        jlblICQ.setText(bundle.getString("ICQ:"));

        jtaEndereco.setColumns(20);
        jtaEndereco.setRows(5);
        jScrollPane2.setViewportView(jtaEndereco);

        // E-mail, MSN and ICQ are checked only when focus leaves them, and those checks set the
        // flags that gravar reads.
        jtfEmail.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent evt)
            {
                jtfEmailFocusLost(evt);
            }
        });

        jtfMSN.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent evt)
            {
                jtfMSNFocusLost(evt);
            }
        });

        jtfICQ.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jtfICQ.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent evt)
            {
                jtfICQFocusLost(evt);
            }
        });

        try
        {
            // Each # in the mask takes one digit, giving twelve digit positions. ParseException
            // comes only from a mask the formatter cannot use, and in that case the field keeps no
            // formatter.
            jffTelefone.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("############")));
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            jffTelemovel.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("############")));
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
        }

        // The contact fields share one right-hand column. The postal code and its extra part sit
        // side by side at fixed widths of 53 and 30 pixels.
        GroupLayout jpContactosLayout = new GroupLayout(jpContactos);
        jpContactos.setLayout(jpContactosLayout);
        jpContactosLayout.setHorizontalGroup(
            jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpContactosLayout.createSequentialGroup().addContainerGap()
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jlblEndereco)
            .addComponent(jlblLocalidade)
            .addComponent(jlblCodigoPostal)
            .addComponent(jlblTelefone)
            .addComponent(jlblTelemovel)
            .addComponent(jlblEmail)
            .addComponent(jlblMSN)
            .addComponent(jlblICQ))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
            .addGroup(jpContactosLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jtfLocalidade, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
            .addGroup(jpContactosLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpContactosLayout.createSequentialGroup()
            .addComponent(jffCodigoPostal, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jffCodigoExtra, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(20, 20, 20))
            .addComponent(jtfEmail, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
            .addComponent(jtfMSN, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
            .addComponent(jtfICQ, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
            .addComponent(jffTelefone, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
            .addComponent(jffTelemovel, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)))).addGap(114, 114, 114))).addContainerGap())
        );
        jpContactosLayout.setVerticalGroup(
            jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpContactosLayout.createSequentialGroup()
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jlblEndereco)
            .addGroup(jpContactosLayout.createSequentialGroup()
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jtfLocalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jlblLocalidade))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblCodigoPostal)
            .addComponent(jffCodigoPostal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jffCodigoExtra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblTelefone)
            .addComponent(jffTelefone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblTelemovel)
            .addComponent(jffTelemovel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblEmail)
            .addComponent(jtfEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblMSN)
            .addComponent(jtfMSN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jlblICQ)
            .addComponent(jtfICQ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
        );

        // The three titled panels stack vertically, and only the contacts panel grows when the
        // window grows.
        GroupLayout jpDadosUtilizadoresLayout = new GroupLayout(jpDadosUtilizadores);
        jpDadosUtilizadores.setLayout(jpDadosUtilizadoresLayout);
        jpDadosUtilizadoresLayout.setHorizontalGroup(
            jpDadosUtilizadoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jpDadosUtilizadoresLayout.createSequentialGroup().addContainerGap()
            .addGroup(jpDadosUtilizadoresLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jpContactos, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpDadosPessoais, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpDadosAutenticacao, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
        );
        jpDadosUtilizadoresLayout.setVerticalGroup(
            jpDadosUtilizadoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDadosUtilizadoresLayout.createSequentialGroup().addContainerGap()
            .addComponent(jpDadosAutenticacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jpDadosPessoais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jpContactos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
        );

        jspSplit.setRightComponent(jpDadosUtilizadores);

        // Every selection change, whether by click, keyboard or code, goes through this listener.
        jlstListaUtilizadores.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                jlstListaUtilizadoresValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jlstListaUtilizadores);

        jspSplit.setLeftComponent(jScrollPane1);

        // A toolbar that cannot float stays fixed at the top of the window.
        jtbBarraFerramentas.setFloatable(false);

        jbtnAdicionarUtilizador.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/add_user.png")));
        jbtnAdicionarUtilizador.setToolTipText(bundle.getString("Adicionar_utilizador"));
        jbtnAdicionarUtilizador.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jbtnAdicionarUtilizadorActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnAdicionarUtilizador);

        jbtnRemoverUtilizador.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/delete_user.png")));
        jbtnRemoverUtilizador.setToolTipText(bundle.getString("Remover_utilizador"));
        jbtnRemoverUtilizador.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jbtnRemoverUtilizadorActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnRemoverUtilizador);
        jtbBarraFerramentas.add(jsToolbarSeparator);

        jbtnReiniciarPalavraPasse.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/restart.png")));
        jbtnReiniciarPalavraPasse.setToolTipText(bundle.getString("Reiniciar_Palavra-passe"));
        jbtnReiniciarPalavraPasse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jbtnReiniciarPalavraPasseActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnReiniciarPalavraPasse);
        jtbBarraFerramentas.add(jSeparator4);

        jbtnGravar.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/filesave.png")));
        jbtnGravar.setEnabled(false);
        // Because the button cannot take focus, clicking it leaves focus in the field being
        // edited, so that field's focus-lost handler does not run on the click.
        jbtnGravar.setFocusable(false);
        jbtnGravar.setHorizontalTextPosition(JButton.CENTER);
        jbtnGravar.setVerticalTextPosition(JButton.BOTTOM);
        jbtnGravar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jbtnGravarActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnGravar);

        jmFicheiro.setText(bundle.getString("Ficheiro"));

        jmiNovoUtilizador.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/add_user.png")));
        jmiNovoUtilizador.setText(bundle.getString("Novo_Utilizador"));
        jmiNovoUtilizador.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiNovoUtilizadorActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiNovoUtilizador);

        jmiRemoverUtilizador.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/delete_user.png")));
        jmiRemoverUtilizador.setText(bundle.getString("Remover_Utilizador"));
        jmiRemoverUtilizador.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiRemoverUtilizadorActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiRemoverUtilizador);

        jmiReiniciarPalavraPasse.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/restart.png")));
        jmiReiniciarPalavraPasse.setText(bundle.getString("Reiniciar_Palavra-passe"));
        jmiReiniciarPalavraPasse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiReiniciarPalavraPasseActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiReiniciarPalavraPasse);
        jmFicheiro.add(jSeparator1);

        jmiGravar.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/filesave.png")));
        jmiGravar.setText(bundle.getString("Gravar"));
        jmiGravar.setEnabled(false);
        jmiGravar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiGravarActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiGravar);
        jmFicheiro.add(jSeparator3);

        jmiLogout.setText(bundle.getString("Logout"));
        jmiLogout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiLogoutActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiLogout);
        jmFicheiro.add(jSeparator2);

        jmiSair.setText(bundle.getString("Sair"));
        jmiSair.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiSairActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiSair);

        jmbMenu.add(jmFicheiro);

        jmAjuda.setText(bundle.getString("Ajuda"));

        jmiSobre.setText(bundle.getString("Sobre"));
        // The item starts disabled, so its action cannot be reached from the menu.
        jmiSobre.setEnabled(false);
        jmiSobre.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jmiSobreActionPerformed(evt);
            }
        });
        jmAjuda.add(jmiSobre);

        jmbMenu.add(jmAjuda);

        setJMenuBar(jmbMenu);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The toolbar spans the full width, and the split pane gets container gaps on both sides.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
            .addComponent(jspSplit, GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE)
            .addContainerGap())
            .addComponent(jtbBarraFerramentas, GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(jtbBarraFerramentas, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jspSplit, GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
            .addContainerGap())
        );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 733 by 660 window. On a 1280 by 800 screen, x is (1280-733)/2 = 273 and y is
        // (800-660)/2 = 70.
        setBounds((screenSize.width-733)/2, (screenSize.height-660)/2, 733, 660);
    }
    
    private void jmiSairActionPerformed(ActionEvent evt)
    {
        sair();
    }

    private void jmiSobreActionPerformed(ActionEvent evt)
    {
        throw new UnsupportedOperationException(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Por_implementar"));
    }

    /**
     * For each action, the toolbar button, the File menu item and the popup item all call the same
     * private method, so a change made there applies to all three.
     */
    private void jmiNovoUtilizadorActionPerformed(ActionEvent evt)
    {
        novoUtilizador();
    }

    private void jmiRemoverUtilizadorActionPerformed(ActionEvent evt)
    {
        removerUtilizador();
    }

    private void jmiReiniciarPalavraPasseActionPerformed(ActionEvent evt)
    {
        reiniciarPassword();
    }

    private void jbtnReiniciarPalavraPasseActionPerformed(ActionEvent evt)
    {
        reiniciarPassword();
    }

    private void jbtnRemoverUtilizadorActionPerformed(ActionEvent evt)
    {
        removerUtilizador();
    }

    private void jbtnAdicionarUtilizadorActionPerformed(ActionEvent evt)
    {
        novoUtilizador();
    }

    private void jmiGravarActionPerformed(ActionEvent evt)
    {
        gravar();
    }

    private void jlstListaUtilizadoresValueChanged(ListSelectionEvent evt)
    {
        // Read first, so every later method sees the new row, or -1, even when the form is not
        // refilled.
        selectedIndex = jlstListaUtilizadores.getSelectedIndex();
        if(selectedIndex >= 0) //sem seleção o índice é negativo
        {
            // byUser is off while the fields are filled, since each setText fires valueChanged
            // through the document listeners.
            byUser = false;
            Utilizador actual = (Utilizador)model.get(selectedIndex);
            if(actual != null)
            {
                // The chooser gets the calendar's Date, and a user without a date leaves the
                // chooser empty.
                if(actual.getDataNascimento() != null) jdcDataNascimento.setDate(actual.getDataNascimento().getTime());
                else jdcDataNascimento.setDate(null);
                // The stored sexo is compared with the bundle's "M" text, and any other value
                // selects the feminine button.
                if(actual.getSexo().equals(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("M"))) jrbSexoMasculino.setSelected(true);
                else jrbSexoFeminino.setSelected(true);
                // Only GESTOR and ADMINISTRADOR select a button. Any other tipo leaves the type radio
                // buttons as the previous user left them.
                switch(actual.getTipo())
                {
                    case Utilizador.GESTOR:
                    {
                        jrbTipoGestor.setSelected(true);
                        break;
                    }
                    case Utilizador.ADMINISTRADOR:
                    {
                        jrbTipoAdministrador.setSelected(true);
                        break;
                    }
                }
                // A user without a postal code clears both the locality and the code fields.
                if(actual.getCodigoPostal() != null)
                {
                    jtfLocalidade.setText(actual.getCodigoPostal().getLocalidade());
                    jffCodigoPostal.setText(actual.getCodigoPostal().getCodigo());
                }
                else
                {
                    jtfLocalidade.setText("");
                    jffCodigoPostal.setText("");
                }
                jffCodigoExtra.setText(actual.getCodigoExtra());
                jtaEndereco.setText(actual.getEndereco());
                // The stored password is never shown in the field; the placeholder goes in
                // instead.
                jpfPassword.setText(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("dummy"));
                jtfEmail.setText(actual.getEmail());
                jtfICQ.setText(actual.getIcq());
                jtfMSN.setText(actual.getMsn());
                jtfNome.setText(actual.getNome());
                jffTelefone.setText(actual.getTelefone());
                jffTelemovel.setText(actual.getTelemovel());
                jtfUsername.setText(actual.getUsername());
            }
            // Turned back on only after every field holds this user's data.
            byUser = true;
        }
    }

    private void jmiLogoutActionPerformed(ActionEvent evt)
    {
        // The Sistema ends the session before this window is disposed and the login window is
        // shown again.
        sistema.logout();
        this.dispose();
        autenticacao.setVisible(true);
    }

    private void jbtnGravarActionPerformed(ActionEvent evt)
    {
        gravar();
    }

    private void jrbSexoFemininoActionPerformed(ActionEvent evt)
    {
        mudarSexo();
    }

    private void jrbSexoMasculinoActionPerformed(ActionEvent evt)
    {
        mudarSexo();
    }

    private void jrbTipoAdministradorActionPerformed(ActionEvent evt)
    {
        mudarTipo();
    }

    private void jrbTipoGestorActionPerformed(ActionEvent evt)
    {
        mudarTipo();
    }

    private void jtfEmailFocusLost(FocusEvent evt)
    {
        // The e-mail text is checked as typed with no trim, while MSN and ICQ are trimmed first. A
        // leading or trailing space therefore makes only the e-mail check fail.
        emailInvalido = !validarEmail(jtfEmail.getText());
    }

    private void jtfMSNFocusLost(FocusEvent evt)
    {
        msnInvalido = !validarEmail(jtfMSN.getText().trim());
    }

    private void jtfICQFocusLost(FocusEvent evt)
    {
        icqInvalido = !validarEmail(jtfICQ.getText().trim());
    }

    private void jtfNomeFocusGained(FocusEvent evt)
    {
        // Trimmed so that it compares like for like with the trimmed text in jtfNomeFocusLost.
        nomeVelho = jtfNome.getText().trim();
    }

    private void jtfNomeFocusLost(FocusEvent evt)
    {
        // Only a change of name calls reordenarLista. Renaming a user from "Rui" to "Ana", for
        // example, moves its row up, and the selection follows it.
        if(!nomeVelho.equals(jtfNome.getText().trim())) reordenarLista();
    }

    private void formWindowClosing(WindowEvent evt)
    {
        sair();
    }
    
    private void jmiAdicionarUtilizadorPopUpActionPerformed(ActionEvent evt)
    {
        novoUtilizador();
    }

    private void jmiApagarUtilizadorPopUpActionPerformed(ActionEvent evt)
    {
        removerUtilizador();
    }

    private void jmiGerarPasswordPopUpActionPerformed(ActionEvent evt)
    {
        reiniciarPassword();
    }

    private void jmiGravarPopUpActionPerformed(ActionEvent evt)
    {
        gravar();
    }
    
    /**
     * Both press and release are checked because platforms differ on which of the two counts as
     * the popup trigger.
     */
    private class PopupMouseListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            tryToShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            tryToShowPopup(e);
        }

        private void tryToShowPopup(MouseEvent e)
        {
            if(e.isPopupTrigger())
            {
                // The popup opens at the click point, in the coordinates of the component that
                // received the event.
                jpumMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Attached to the documents of the form's text fields. Any insertion or removal calls
     * valueChanged, which decides through byUser and selectedIndex whether to write anything.
     */
    private class AlteracaoDocumentoListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            valueChanged();
        }

        public void removeUpdate(DocumentEvent e)
        {
            valueChanged();
        }

        /**
         * Attribute changes carry no new text, so nothing is written.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    /**
     * Component fields built by initComponents. They are null until it runs, which is why the
     * constructor builds the components before making any selection.
     */
    private ButtonGroup btgSexo;
    private ButtonGroup btgTipoUtilizador;
    private JLabel jLabel14;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private Separator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JButton jbtnAdicionarUtilizador;
    private JButton jbtnGravar;
    private JButton jbtnReiniciarPalavraPasse;
    private JButton jbtnRemoverUtilizador;
    private JDateChooser jdcDataNascimento;
    private JFormattedTextField jffCodigoExtra;
    private JFormattedTextField jffCodigoPostal;
    private JFormattedTextField jffTelefone;
    private JFormattedTextField jffTelemovel;
    private JLabel jlblCodigoPostal;
    private JLabel jlblDataNascimento;
    private JLabel jlblEmail;
    private JLabel jlblEndereco;
    private JLabel jlblICQ;
    private JLabel jlblLocalidade;
    private JLabel jlblMSN;
    private JLabel jlblNome;
    private JLabel jlblSexo;
    private JLabel jlblTelefone;
    private JLabel jlblTelemovel;
    private JLabel jlblUsername;
    private JList jlstListaUtilizadores;
    private JMenu jmAjuda;
    private JMenu jmFicheiro;
    private JMenuBar jmbMenu;
    private JMenuItem jmiAdicionarUtilizadorPopUp;
    private JMenuItem jmiApagarUtilizadorPopUp;
    private JMenuItem jmiGerarPasswordPopUp;
    private JMenuItem jmiGravar;
    private JMenuItem jmiGravarPopUp;
    private JMenuItem jmiLogout;
    private JMenuItem jmiNovoUtilizador;
    private JMenuItem jmiReiniciarPalavraPasse;
    private JMenuItem jmiRemoverUtilizador;
    private JMenuItem jmiSair;
    private JMenuItem jmiSobre;
    private JPanel jpContactos;
    private JPanel jpDadosAutenticacao;
    private JPanel jpDadosPessoais;
    private JPanel jpDadosUtilizadores;
    private JLabel jlblPassword;
    private JPasswordField jpfPassword;
    private JPopupMenu jpumMenu;
    private JRadioButton jrbSexoFeminino;
    private JRadioButton jrbSexoMasculino;
    private JRadioButton jrbTipoAdministrador;
    private JRadioButton jrbTipoGestor;
    private Separator jsToolbarSeparator;
    private JSplitPane jspSplit;
    private JTextArea jtaEndereco;
    private JToolBar jtbBarraFerramentas;
    private JTextField jtfEmail;
    private JTextField jtfICQ;
    private JTextField jtfLocalidade;
    private JTextField jtfMSN;
    private JTextField jtfNome;
    private JTextField jtfUsername;
}
