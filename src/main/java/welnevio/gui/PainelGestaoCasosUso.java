package welnevio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import welnevio.model.CasoUso;
import welnevio.model.PontoExtensao;
import welnevio.model.Sistema;

/**
 * Edits one CasoUso. Identifier and description are written straight into it as the user changes
 * them. Extension points are added to it, or marked for removal so that the next save deletes
 * them.
 */
@SuppressWarnings("serial")
public class PainelGestaoCasosUso extends JPanel {

    private CasoUso casoUso;
    private DefaultListModel modelPontos = new DefaultListModel();
    // false while the fields are being filled from the model, so edits are not written back
    private boolean byUser = true;

    /**
     * The panel shows no use case until mostrarCasoUso is called.
     */
    public PainelGestaoCasosUso(Sistema sist) {
        initComponents();
    }

    /**
     * Writes both text fields into casoUso, trimmed, unless the panel is being filled from the
     * model.
     */
    private void valueChanged() {
        if (byUser) {
            casoUso.setIdentificador(txtIdentificador.getText().trim());
            casoUso.setDescricao(txtDescricao.getText().trim());
        }
    }

    /**
     * Loads a use case and its valid extension points. It must run before any user edit, since
     * the listeners write into casoUso.
     */
    public void mostrarCasoUso(CasoUso casoUso) {
        this.casoUso = casoUso;
        byUser = false;
        txtIdentificador.setText(casoUso.getIdentificador());
        txtDescricao.setText(casoUso.getDescricao());
        txtPontoExtensao.setText("");
        modelPontos.clear();
        for (PontoExtensao p : casoUso.getPontosExtensaoValidos())
            modelPontos.addElement(p);
        byUser = true;
    }

    private void btnAdicionarActionPerformed(ActionEvent evt) {
        // An empty name adds nothing. The new point is inserted when the use case is saved.
        String nome = txtPontoExtensao.getText().trim();
        if (!nome.isEmpty()) {
            PontoExtensao p = new PontoExtensao(-1, nome, casoUso);
            casoUso.adicionarPontoExtensao(p);
            modelPontos.addElement(p);
            txtPontoExtensao.setText("");
        }
    }

    private void btnRemoverActionPerformed(ActionEvent evt) {
        // The point stays in the use case, marked, so that Sistema.gravar deletes its row.
        PontoExtensao p;
        if ((p = (PontoExtensao) listPontos.getSelectedValue()) != null) {
            p.marcarRemocao();
            casoUso.fireDataChanged();
            modelPontos.removeElement(p);
        }
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtIdentificador = new JTextField();
        txtIdentificador.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jScrollPane1 = new JScrollPane();
        txtDescricao = new JTextArea();
        txtDescricao.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        listPontos = new JList(modelPontos);
        txtPontoExtensao = new JTextField();
        btnAdicionar = new JButton();
        btnRemover = new JButton();

        ResourceBundle bundle = ResourceBundle.getBundle("welnevio/resources/languages/language");

        jPanel1.setBorder(BorderFactory.createTitledBorder(bundle.getString("Características_do_Caso_de_Uso")));

        jLabel1.setText(bundle.getString("Identificador:"));

        jLabel2.setText(bundle.getString("Descrição:"));

        txtDescricao.setColumns(20);
        txtDescricao.setRows(5);
        jScrollPane1.setViewportView(txtDescricao);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtIdentificador, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtIdentificador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap())
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(bundle.getString("Pontos_de_Extensão")));

        listPontos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(listPontos);

        btnAdicionar.setText(bundle.getString("Adicionar"));
        btnAdicionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAdicionarActionPerformed(evt);
            }
        });

        btnRemover.setText(bundle.getString("Remover"));
        btnRemover.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoverActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtPontoExtensao, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAdicionar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnRemover)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPontoExtensao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnAdicionar)
                    .addComponent(btnRemover))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The characteristics panel stays at its preferred height and the extension points take
        // the rest.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Turns every text insertion or removal in the identifier or description into a write-back
     * through valueChanged, subject to byUser.
     */
    private class AlteracaoDocumentoListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            valueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            valueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    // Variables declaration
    private JButton btnAdicionar;
    private JButton btnRemover;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JList listPontos;
    private JTextArea txtDescricao;
    private JTextField txtIdentificador;
    private JTextField txtPontoExtensao;
    // End of variables declaration
}
