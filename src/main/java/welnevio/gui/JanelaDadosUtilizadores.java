/*
 * Shows a modal dialog that lists the system's users next to a form with the selected user's
 * authentication, personal and contact data. Selecting an entry copies that user into the form and
 * unlocks the fields only when the entry is the authenticated user. While a field is edited, each
 * text, date or sex change is written straight back into the selected user object. The
 * authenticated user notifies this dialog of changes, which enables the save button; saving asks
 * the system to persist and disables the button again. The byUser flag is shared by the fill path
 * and the write-back path, so filling the form from code is never taken for typing.
 */
package welnevio.gui;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import welnevio.model.Gravavel;
import welnevio.model.Sistema;
import welnevio.model.Utilizador;
import welnevio.model.listeners.GravavelListener;

/**
 * Registers itself with the authenticated user as a GravavelListener for the whole life of the
 * dialog; the overridden dispose is where that registration ends.
 */
public class JanelaDadosUtilizadores extends JDialog implements GravavelListener {

    /**
     * Supplies the user list when the form is built, resolves a postal code from its code and
     * locality during write-back, and performs the save. It must be assigned before initComponents
     * runs, because the list is built from it.
     */
    private Sistema sistema;

    /**
     * The authenticated user. Its id is the only one that unlocks the form, and it is the Gravavel
     * whose notifications enable the save button.
     */
    private Utilizador utilizador;

    /**
     * Mirrors whether the fields are currently unlocked, so the selection handler can skip
     * desactivarEdicao when the form is already locked. Only activarEdicao and desactivarEdicao
     * write it.
     */
    private boolean editavel = false;

    /**
     * False only while the selection handler fills the form. Every setText there fires document
     * events that reach valueChanged, and this flag stops those events from copying a half-filled
     * form into a user.
     */
    private boolean byUser = true;

    /**
     * Cria nova janela modal com os dados dos utilizadores existentes.
     */
    public JanelaDadosUtilizadores(Frame parent, Sistema sistema) {

        // Modal, so a caller that shows the dialog is blocked until the dialog is disposed.
        super(parent, true);

        this.sistema = sistema;
        this.utilizador = sistema.getUtilizadorAutenticado();
        // The registration made here is removed in dispose, which is reached both from the close
        // button and from the window's close box.
        this.utilizador.addListener(this);
        
        // Builds every component and packs the dialog. It reads sistema to build the list, so the
        // assignment above has to come first.
        initComponents();

        // Attached after initComponents because the chooser is created there. The date editor
        // reports several properties, and only events whose name equals the bundle's "date" entry
        // lead to a write-back. That write-back is skipped while byUser is false.
        jdcDataNascimento.getDateEditor().addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("date"))) {
                    valueChanged();
                }
            }
        });

        System.err.println(utilizador.getUsername());

        // Opens on the authenticated user's own entry, so the form shows that user's data.
        jlstListaUtilizadores.setSelectedValue(utilizador, true);

        // Runs after pack, so getSize returns the laid-out size. Called before packing, the size
        // would be zero and the dialog's top-left corner would sit at the centre of the screen.
        centrar();
    }

    /**
     * Places the dialog in the middle of the screen, treating any dimension larger than the screen
     * as exactly the screen's size. Example: on a 1280x800 screen a 900x560 dialog goes to (190,
     * 120), while a 900x1000 dialog is clamped to height 800 and goes to (190, 0). Only the
     * computed position uses the clamped size; the dialog itself is never resized.
     */
    private void centrar() {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Stores "F" or "M" directly in the selected user when the user selects a button, which is
     * enabled only while the own entry is selected. This runs outside valueChanged and does not
     * check the byUser flag.
     */
    private void mudarSexo() {

        // Reached only after a click has selected one of the two grouped buttons, so anything
        // other than the feminine button is taken as masculine.
        if (jrbSexoFeminino.isSelected()) {
            ((Utilizador) jlstListaUtilizadores.getSelectedValue()).setSexo(Utilizador.SEXO_FEMININO);
        } else {
            ((Utilizador) jlstListaUtilizadores.getSelectedValue()).setSexo(Utilizador.SEXO_MASCULINO);
        }

    }

    /**
     * Copies the whole form into the selected list entry, not only the field that changed, so
     * every keystroke rewrites every attribute. Text values are trimmed before they are stored.
     * Called from the document listeners on the text fields and from the date editor's property
     * listener.
     */
    private void valueChanged() {

        if (byUser) {

            // Writes go to whatever entry is selected. Fields can only be edited while the
            // authenticated user's own entry is selected, because only that entry unlocks them.
            Utilizador temp = (Utilizador) jlstListaUtilizadores.getSelectedValue();

            // An empty chooser clears the birth date. Otherwise an existing calendar is updated in
            // place rather than replaced, so any other holder of that same calendar object sees
            // the new date. A user without a calendar gets a fresh GregorianCalendar.
            if (jdcDataNascimento.getDate() != null) {
                if (temp.getDataNascimento() == null) {
                    GregorianCalendar g = new GregorianCalendar();
                    g.setTime(jdcDataNascimento.getDate());
                    temp.setDataNascimento(g);
                } else {
                    temp.getDataNascimento().setTime(jdcDataNascimento.getDate());
                }
            } else {
                temp.setDataNascimento(null);
            }
            temp.setEndereco(jtaEndereco.getText().trim());
            // The postal code is stored as an object the system resolves from the code and
            // locality fields together, so editing either field resolves it again.
            temp.setCodigoPostal(sistema.getCodigoPostal(jffCodPostal.getText().trim(), jtfLocalidade.getText().trim()));
            temp.setCodigoExtra(jffCodExtra.getText().trim());
            // The placeholder shown for a stored password is not a new password.
            if (!String.valueOf(jpfPassword.getPassword()).equals(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("dummy")))
                temp.setPassword(String.valueOf(jpfPassword.getPassword()));
            temp.setEmail(jtfEmail.getText().trim());
            temp.setIcq(jtfICQ.getText().trim());
            temp.setMsn(jtfMSN.getText().trim());
            temp.setNome(jtfNome.getText().trim());
            temp.setTelefone(jffTelefone.getText().trim());
            temp.setTelemovel(jffTelemovel.getText().trim());
            temp.setUsername(jtfUsername.getText().trim());
        }
    }

    /**
     * Unlocks every data field. Text components use setEditable, while the date chooser and the
     * two radio buttons are switched with setEnabled.
     */
    private void activarEdicao() {

        jdcDataNascimento.setEnabled(true);
        jffCodExtra.setEditable(true);
        jffCodPostal.setEditable(true);
        jpfPassword.setEditable(true);
        jrbSexoFeminino.setEnabled(true);
        jrbSexoMasculino.setEnabled(true);
        jtaEndereco.setEditable(true);
        jtfEmail.setEditable(true);
        jtfICQ.setEditable(true);
        jtfLocalidade.setEditable(true);
        jtfMSN.setEditable(true);
        jtfNome.setEditable(true);
        jffTelefone.setEditable(true);
        jffTelemovel.setEditable(true);
        jtfUsername.setEditable(true);

        editavel = true;
    }

    /**
     * Exact inverse of activarEdicao. The two must list the same components, or a field unlocked
     * for the own entry would stay editable while another user's data is shown.
     */
    private void desactivarEdicao() {

        jdcDataNascimento.setEnabled(false);
        jffCodExtra.setEditable(false);
        jffCodPostal.setEditable(false);
        jpfPassword.setEditable(false);
        jrbSexoFeminino.setEnabled(false);
        jrbSexoMasculino.setEnabled(false);
        jtaEndereco.setEditable(false);
        jtfEmail.setEditable(false);
        jtfICQ.setEditable(false);
        jtfLocalidade.setEditable(false);
        jtfMSN.setEditable(false);
        jtfNome.setEditable(false);
        jffTelefone.setEditable(false);
        jffTelemovel.setEditable(false);
        jtfUsername.setEditable(false);

        editavel = false;
    }

    /**
     * Called back by the authenticated user as a GravavelListener. It only enables Guardar, which
     * stays enabled until the next save disables it.
     */
    public void dataChanged(Gravavel g) {

        jbtnGuardar.setEnabled(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Every data field and both sex buttons start locked, and Guardar starts disabled; the
        // selection handler unlocks the fields only for the own entry.
        jpListaUtilizadores = new JPanel();
        jScrollPane2 = new JScrollPane();
        // The list model is a snapshot of the system's users taken here, so users added to the
        // system later do not appear until a new dialog is built.
        jlstListaUtilizadores = new JList(sistema.getUtilizadores().toArray());
        jpDadosAutenticacao = new JPanel();
        jlblUsername = new JLabel();
        jtfUsername = new JTextField();
        // Each field gets its own listener instance, and all of them lead to valueChanged. The
        // telephone, mobile, e-mail and MSN fields get theirs further down, next to their editable
        // flags.
        jtfUsername.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jlblPassword = new JLabel();
        jpfPassword = new JPasswordField();
        jpfPassword.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jpDadosPessoais = new JPanel();
        jlblNome = new JLabel();
        jlblDataNascimento = new JLabel();
        jlblSexo = new JLabel();
        jtfNome = new JTextField();
        jtfNome.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jrbSexoMasculino = new JRadioButton();
        jrbSexoFeminino = new JRadioButton();
        // Grouping makes the two sex buttons mutually exclusive, which mudarSexo relies on.
        btgSexo = new ButtonGroup();
        btgSexo.add(jrbSexoMasculino);
        btgSexo.add(jrbSexoFeminino);
        jdcDataNascimento = new JDateChooser();
        jpContactos = new JPanel();
        jlblEndereco = new JLabel();
        jlblLocalidade = new JLabel();
        jlblCodPostal = new JLabel();
        jlblTelefone = new JLabel();
        jlblTelemovel = new JLabel();
        jlblEmail = new JLabel();
        jlblMSN = new JLabel();
        jlblICQ = new JLabel();
        jtfLocalidade = new JTextField();
        jtfLocalidade.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jScrollPane1 = new JScrollPane();
        jtaEndereco = new JTextArea();
        jtaEndereco.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jffCodPostal = new JFormattedTextField();
        jffCodPostal.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jffCodExtra = new JFormattedTextField();
        jffCodExtra.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jffTelefone = new JFormattedTextField();
        jffTelemovel = new JFormattedTextField();
        jtfEmail = new JTextField();
        jtfMSN = new JTextField();
        jtfICQ = new JTextField();
        jtfICQ.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jbtnFechar = new JButton();
        jbtnGuardar = new JButton();

        // Closing from the window decoration disposes the dialog through the overridden dispose,
        // so the listener is detached on that path as well.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ResourceBundle bundle = ResourceBundle.getBundle("welnevio/resources/languages/language");
        setTitle(bundle.getString("Lista_de_Utilizadores_existentes"));
        setResizable(false);
        jpListaUtilizadores.setBorder(javax.swing.BorderFactory.createTitledBorder("Lista de Utilizadores"));

        // Single selection keeps getSelectedIndex and getSelectedValue referring to one user,
        // which both the handler and valueChanged rely on.
        jlstListaUtilizadores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jlstListaUtilizadores.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jlstListaUtilizadoresValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jlstListaUtilizadores);

        GroupLayout jpListaUtilizadoresLayout = new GroupLayout(jpListaUtilizadores);
        jpListaUtilizadores.setLayout(jpListaUtilizadoresLayout);
        jpListaUtilizadoresLayout.setHorizontalGroup(jpListaUtilizadoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpListaUtilizadoresLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE).addContainerGap()));
        jpListaUtilizadoresLayout.setVerticalGroup(jpListaUtilizadoresLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpListaUtilizadoresLayout.createSequentialGroup().addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE).addContainerGap()));

        jpDadosAutenticacao.setBorder(javax.swing.BorderFactory.createTitledBorder(" Dados de Autenticação"));

        jlblUsername.setText(bundle.getString("Nome_de_Utilizador:"));

        jtfUsername.setEditable(false);

        jlblPassword.setText(bundle.getString("Palavra-passe:"));

        jpfPassword.setEditable(false);

        GroupLayout jpDadosAutenticacaoLayout = new GroupLayout(jpDadosAutenticacao);
        jpDadosAutenticacao.setLayout(jpDadosAutenticacaoLayout);
        jpDadosAutenticacaoLayout.setHorizontalGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpDadosAutenticacaoLayout.createSequentialGroup().addContainerGap().addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jlblUsername).addComponent(jlblPassword)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jpfPassword).addComponent(jtfUsername, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)).addContainerGap(74, Short.MAX_VALUE)));
        jpDadosAutenticacaoLayout.setVerticalGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpDadosAutenticacaoLayout.createSequentialGroup().addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblUsername).addComponent(jtfUsername, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(8, 8, 8).addGroup(jpDadosAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblPassword).addComponent(jpfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jpDadosPessoais.setBorder(javax.swing.BorderFactory.createTitledBorder(" Dados Pessoais "));

        jlblNome.setText(bundle.getString("Nome:"));

        jlblDataNascimento.setText(bundle.getString("Data_de_Nascimento:"));

        jlblSexo.setText(bundle.getString("Sexo:"));

        jtfNome.setEditable(false);

        jrbSexoMasculino.setText(bundle.getString("M"));
        jrbSexoMasculino.setEnabled(false);
        jrbSexoMasculino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbSexoMasculinoActionPerformed(evt);
            }
        });

        jrbSexoFeminino.setText(bundle.getString("F"));
        jrbSexoFeminino.setEnabled(false);
        jrbSexoFeminino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbSexoFemininoActionPerformed(evt);
            }
        });

        jdcDataNascimento.setEnabled(false);

        GroupLayout jpDadosPessoaisLayout = new GroupLayout(jpDadosPessoais);
        jpDadosPessoais.setLayout(jpDadosPessoaisLayout);
        jpDadosPessoaisLayout.setHorizontalGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpDadosPessoaisLayout.createSequentialGroup().addContainerGap().addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jlblNome).addComponent(jlblDataNascimento).addComponent(jlblSexo)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jdcDataNascimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(jpDadosPessoaisLayout.createSequentialGroup().addComponent(jrbSexoMasculino).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jrbSexoFeminino)).addComponent(jtfNome, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)).addContainerGap()));
        jpDadosPessoaisLayout.setVerticalGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpDadosPessoaisLayout.createSequentialGroup().addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblNome).addComponent(jtfNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpDadosPessoaisLayout.createSequentialGroup().addGap(11, 11, 11).addComponent(jlblDataNascimento)).addGroup(jpDadosPessoaisLayout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jdcDataNascimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpDadosPessoaisLayout.createSequentialGroup().addGap(2, 2, 2).addGroup(jpDadosPessoaisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jrbSexoMasculino).addComponent(jrbSexoFeminino))).addGroup(jpDadosPessoaisLayout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jlblSexo))).addGap(34, 34, 34)));

        jpContactos.setBorder(javax.swing.BorderFactory.createTitledBorder(" Contactos "));

        jlblEndereco.setText("Endereço:");

        jlblLocalidade.setText(bundle.getString("Localidade:"));

        jlblCodPostal.setText("Código Postal:");

        jlblTelefone.setText(bundle.getString("Telefone:"));

        jlblTelemovel.setText("Telemóvel:");

        jlblEmail.setText(bundle.getString("E-mail:"));

        jlblMSN.setText(bundle.getString("MSN:"));

        jlblICQ.setText(bundle.getString("ICQ:"));

        jtfLocalidade.setEditable(false);

        jtaEndereco.setColumns(20);
        jtaEndereco.setEditable(false);
        jtaEndereco.setRows(5);
        jScrollPane1.setViewportView(jtaEndereco);

        jffCodPostal.setEditable(false);

        jffCodExtra.setEditable(false);

        jffTelefone.setEditable(false);
        jffTelefone.getDocument().addDocumentListener(new AlteracaoDocumentoListener());

        jffTelemovel.setEditable(false);
        jffTelemovel.getDocument().addDocumentListener(new AlteracaoDocumentoListener());

        jtfEmail.setEditable(false);
        jtfEmail.getDocument().addDocumentListener(new AlteracaoDocumentoListener());

        jtfMSN.setEditable(false);
        jtfMSN.getDocument().addDocumentListener(new AlteracaoDocumentoListener());

        jtfICQ.setEditable(false);

        GroupLayout jpContactosLayout = new GroupLayout(jpContactos);
        jpContactos.setLayout(jpContactosLayout);
        jpContactosLayout.setHorizontalGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpContactosLayout.createSequentialGroup().addContainerGap().addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jlblEndereco).addComponent(jlblLocalidade).addComponent(jlblCodPostal).addComponent(jlblTelefone).addComponent(jlblTelemovel).addComponent(jlblEmail).addComponent(jlblMSN).addComponent(jlblICQ)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE).addGroup(jpContactosLayout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jtfLocalidade, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.LEADING, jpContactosLayout.createSequentialGroup().addComponent(jffCodPostal, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jffCodExtra, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)).addComponent(jffTelefone, GroupLayout.Alignment.LEADING).addComponent(jffTelemovel, GroupLayout.Alignment.LEADING).addComponent(jtfEmail, GroupLayout.Alignment.LEADING).addComponent(jtfMSN, GroupLayout.Alignment.LEADING).addComponent(jtfICQ, GroupLayout.Alignment.LEADING)))).addContainerGap()));
        jpContactosLayout.setVerticalGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpContactosLayout.createSequentialGroup().addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jlblEndereco).addGroup(jpContactosLayout.createSequentialGroup().addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jtfLocalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jlblLocalidade)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblCodPostal).addComponent(jffCodPostal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jffCodExtra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblTelefone).addComponent(jffTelefone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblTelemovel).addComponent(jffTelemovel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblEmail).addComponent(jtfEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblMSN).addComponent(jtfMSN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jpContactosLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jlblICQ).addComponent(jtfICQ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(17, Short.MAX_VALUE)));

        jbtnFechar.setText(bundle.getString("Fechar"));
        jbtnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnFecharActionPerformed(evt);
            }
        });

        jbtnGuardar.setText(bundle.getString("Guardar"));
        // Starts disabled; only dataChanged turns it on.
        jbtnGuardar.setEnabled(false);
        jbtnGuardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnGuardarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jpListaUtilizadores, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jpContactos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(layout.createSequentialGroup().addComponent(jpDadosAutenticacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(10, 10, 10)).addGroup(layout.createSequentialGroup().addComponent(jpDadosPessoais, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()))).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jbtnGuardar).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jbtnFechar).addContainerGap()))));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jpDadosAutenticacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jpDadosPessoais, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jpContactos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jpListaUtilizadores, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jbtnFechar).addComponent(jbtnGuardar)).addContainerGap()));

        // Sizes the dialog to the layouts' preferred sizes, which centrar then uses to compute the
        // position.
        pack();
    }

    /**
     * Fills the form from the newly selected user and sets whether it can be edited. When the
     * selection is cleared (index -1), the form keeps its previous contents, locked.
     */
    private void jlstListaUtilizadoresValueChanged(ListSelectionEvent evt) {
        
        int index = jlstListaUtilizadores.getSelectedIndex();

        if (index >= 0) { // Nao faz nada quando nenhum item esta seleccionado
            // Set before any field is touched, because each setText below fires document events
            // into valueChanged. Example: when switching from user A to user B, the locality
            // update would otherwise write B's locality together with A's still-displayed name,
            // e-mail and other fields into B, the entry now selected.
            byUser = false;

            Utilizador actual = (Utilizador) jlstListaUtilizadores.getSelectedValue();

            // Ownership is decided by comparing ids, not list objects. The editavel check avoids
            // re-locking when moving from one other user to the next.
            if (actual.getId() == utilizador.getId()) {
                activarEdicao();
            } else if (editavel) {
                desactivarEdicao();
            }

            // A missing birth date clears the chooser instead of leaving the previous user's date
            // on screen.
            if (actual.getDataNascimento() != null) {
                jdcDataNascimento.setDate(actual.getDataNascimento().getTime());
            } else {
                jdcDataNascimento.setDate(null);
            }

            // Any value other than the bundle's "M" entry selects the feminine button. setSelected
            // raises no action event, so mudarSexo is not called from here.
            if (actual.getSexo().equals(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("M"))) {
                jrbSexoMasculino.setSelected(true);
            } else {
                jrbSexoFeminino.setSelected(true);
            }

            // Without a postal code, both the locality and code fields are filled from the bundle
            // rather than from the user, so no text from the previous user remains.
            if (actual.getCodigoPostal() != null) {
                jtfLocalidade.setText(actual.getCodigoPostal().getLocalidade());
                jffCodPostal.setText(actual.getCodigoPostal().getCodigo());
            } else {
                jtfLocalidade.setText(ResourceBundle.getBundle("welnevio/resources/languages/language").getString(""));
                jffCodPostal.setText(ResourceBundle.getBundle("welnevio/resources/languages/language").getString(""));
            }

            jffCodExtra.setText(actual.getCodigoExtra());
            jtaEndereco.setText(actual.getEndereco());
            // The stored password is never shown. The bundle's placeholder goes into the field
            // instead, and valueChanged recognises it, so merely viewing a user never overwrites
            // that user's password.
            jpfPassword.setText(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("dummy"));
            jtfEmail.setText(actual.getEmail());
            jtfICQ.setText(actual.getIcq());
            jtfMSN.setText(actual.getMsn());
            jtfNome.setText(actual.getNome());
            jffTelefone.setText(actual.getTelefone());
            jffTelemovel.setText(actual.getTelemovel());
            jtfUsername.setText(actual.getUsername());

            // Restored only after every field has been set, so from here on field changes are
            // treated as the user's own edits.
            byUser = true;
        } else if (editavel) {
            // Locks only when the form is unlocked. With nothing selected, valueChanged would have
            // no entry to write to.
            desactivarEdicao();
        }
        
    }

    private void jbtnFecharActionPerformed(ActionEvent evt) {
        // Goes through the overridden dispose, so the listener is removed on this path too.
        dispose();
    }

    @Override
    public void dispose() {
        // The authenticated user outlives the dialog, so it stops notifying it.
        utilizador.removeListener(this);
        // The listener is removed before the window is released, so no notification reaches a
        // dialog that has already been disposed.
        super.dispose();
    }

    private void jbtnGuardarActionPerformed(ActionEvent evt) {
        // Asks the system to persist. If gravar throws, the button-disable step below never runs,
        // so Guardar stays enabled for another try.
        sistema.gravar();
        jbtnGuardar.setEnabled(false);
    }

    /**
     * Both sex buttons share mudarSexo, which reads which button is now selected rather than which
     * one fired.
     */
    private void jrbSexoMasculinoActionPerformed(ActionEvent evt) {
        mudarSexo();
    }

    private void jrbSexoFemininoActionPerformed(ActionEvent evt) {
        mudarSexo();
    }

    /**
     * Forwards text insertions and removals to valueChanged. changedUpdate is left empty because
     * plain text documents use it only for attribute changes, which carry no user data.
     */
    private class AlteracaoDocumentoListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            valueChanged();
        }

        /**
         * Also fires for the removal half of a setText on a non-empty field, so one replacement
         * made from code reaches valueChanged twice.
         */
        public void removeUpdate(DocumentEvent e) {
            valueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton jbtnFechar;
    private JButton jbtnGuardar;
    /**
     * The listener that writes dates back is attached to this chooser's date editor, not to the
     * chooser itself.
     */
    private JDateChooser jdcDataNascimento;
    private JFormattedTextField jffCodExtra;
    private JFormattedTextField jffCodPostal;
    private JFormattedTextField jffTelefone;
    private JFormattedTextField jffTelemovel;
    private JLabel jlblCodPostal;
    private JLabel jlblDataNascimento;
    private JLabel jlblEmail;
    private JLabel jlblEndereco;
    private JLabel jlblICQ;
    private JLabel jlblLocalidade;
    private JLabel jlblMSN;
    private JLabel jlblNome;
    private JLabel jlblPassword;
    private JLabel jlblSexo;
    private JLabel jlblTelefone;
    private JLabel jlblTelemovel;
    private JLabel jlblUsername;
    /**
     * Raw JList holding Utilizador objects. Its selection decides both what the form shows and
     * which object valueChanged writes to.
     */
    private JList jlstListaUtilizadores;
    private JPanel jpContactos;
    private JPanel jpDadosAutenticacao;
    private JPanel jpDadosPessoais;
    private JPanel jpListaUtilizadores;
    /**
     * Holds the bundle's placeholder rather than a real password whenever an entry is selected.
     */
    private JPasswordField jpfPassword;
    private ButtonGroup btgSexo;
    private JRadioButton jrbSexoFeminino;
    private JRadioButton jrbSexoMasculino;
    private JTextArea jtaEndereco;
    private JTextField jtfEmail;
    private JTextField jtfICQ;
    private JTextField jtfLocalidade;
    private JTextField jtfMSN;
    private JTextField jtfNome;
    private JTextField jtfUsername;
}
