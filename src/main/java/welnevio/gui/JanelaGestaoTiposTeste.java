package welnevio.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import welnevio.model.Gravavel;
import welnevio.model.Sistema;
import welnevio.model.TipoTeste;
import welnevio.model.listeners.GravavelListener;

/**
 * 
 * @ula.objective <h5><b>Interface:</b></h5><br> A classe <code>JanelaGestaoTiposTeste</code> permite ver
 * e editar os tipos de teste definidos na aplicação.
 */
public class JanelaGestaoTiposTeste extends JDialog implements GravavelListener {
    
    private Sistema sistema; //Referencia para o sistema
    
    private int selectedIndex = -1; //Indice do tipo de teste seleccionado
    
    private DefaultListModel model; //Modelo da lista com os tipos de teste
    
    //Indica se as alteracoes nos campos de detalhes vem do utilizador
    private boolean byUser = false;    
    
    //Numero de tipos criados nesta janela (usado no nome dos novos tipos)
    private int numTipos = 0; 
    
    /** 
     * Cria a janela para editar os tipos de teste definidos no sistema.
     * @ula.expects <code>parent != null &&
     *			    sistema != null</code><br>
     *			<i>O <code>parent</code> é a janela principal ou uma
     *			qualquer outra janela, e não pode ser nulo.<br>
     *			O <code>sistema</code> deve incluir uma lista com os 	
     *			Tipos de Teste definidos, e não pode ser nulo,
     *			mas pode ser vazio (não ter tipos de teste associados).</i>
     * @ula.modifies
     * 		<i>this</i>
     * @ula.effects
     *		<b><code>new</code></b><br>
     *		&emsp;&emsp;Instancia a classe para ser utilizado o seu construtor.<br>
     *          &emsp;&emsp;<b><code>initModel()</code></b><br>
     *		&emsp;&emsp;Procura nos tipos de teste do sistema os objectos
     *                             <code>TipoTeste</code> e adiciona-os à lista
     *                             <code>model</code>.
     *                             <br>
     *		&emsp;&emsp;<b><code>initComponents()</code></b><br>
     *		&emsp;&emsp;Inicializa os componentes gráficos da janela.<br>
     *          &emsp;&emsp;<b><code>jlstListaTestes.setSelectedIndex(0)</code></b><br>
     *		&emsp;&emsp;Selecciona o primeiro elemento da lista de tipos de teste.<br>
     *		&emsp;&emsp;<b><code>byUser = true</code></b><br>
     *		&emsp;&emsp;A janela passa a ser actualizada por uma interacção do utilizador 
     *                             (através da selecção e modificação dos detalhes de um tipo de teste).
     * @param parent <code>Frame</code> - Janela pai.
     * @param sistema <code>Sistema</code> - Sistema a partir do qual serão geridos os tipos de teste.
     */
    public JanelaGestaoTiposTeste(Frame parent, Sistema sistema) {
        // The second argument makes the dialog modal over parent.
        super(parent,true);
        this.sistema = sistema;
        initModel();
        initComponents();
        // Selecting the first row fires the list listener, which fills the detail fields while
        // byUser is still false, so the type's own text is not written back into it. On an empty
        // list nothing is selected and no event fires.
        jlstListaTestes.setSelectedIndex(0);
        // Set here as well because the selection handler restores byUser only when a row was
        // selected. With no types, this is the line that makes later typing count as user input.
        byUser = true;
    } //Fim de JanelaGestaoTiposTeste
    
    /**
     * Inicializa o modelo da lista de Tipos de Teste.
     * @ula.modifies
     *            <i>model</i>
     * @ula.effects
     *            <b><code>model = new DefaultListModel()</code></b><br>
     *            &emsp;&emsp;Instancia um objecto <code>DefaultListModel</code><br>
     *            &emsp;&emsp;para ser utilizado no modelo da lista de Tipos de Teste.<br>
     *            &emsp;&emsp;<br>
     *            &emsp;&emsp;<b><code>for t in sistema.getTiposTeste()<br>
     *            &emsp;&emsp;&emsp; model.addElement(t)</code></b><br>
     *            &emsp;&emsp;Procura todos os Tipos de Teste existentes no sistema
     *                             e adiciona-os ao modelo.
     */
    private void initModel() {
        // The model is built before initComponents, which hands it to the JList.
        model = new DefaultListModel();
        LinkedList<TipoTeste> tipos = sistema.getTiposTeste();
        // The model keeps sistema's order, so row i shows the i-th type from getTiposTeste().
        for(TipoTeste t : tipos) {
            t.addListener(this);
            model.addElement(t);
        }
    } //Fim de initModel
    
    /**
     * Trata o caso de um documento ter sido alterado.
     * @ula.expects
     *		<i>Verdadeiro.</i>
     * @ula.modifies
     *		<i>model</i>
     * @ula.effects
     *		<b><code>if (byUser == true)</code></b><br>
     *             &emsp;&emsp;Se a alteração foi feita
     *                             pela interacção do utilizador actualizamos o Tipo seleccionado.<br>
     *		&emsp;&emsp;<u>Explicação</u>:<br>
     *                             &emsp;&emsp;Os campos tanto podem ser alterados pelo utilizador
     *                             como pela própria janela ao mudar a selecção.
     *                             No segundo caso o tipo de teste não deve ser alterado.
     */
    private void valueChanged() {
        // Every keystroke is copied straight into the shared TipoTeste held by sistema, so edits
        // take effect in memory at once. Aplicar only persists them through sistema.gravar(). With
        // nothing selected, as after deleting the first row, typing changes the fields but no
        // type.
        if(byUser && jlstListaTestes.getSelectedIndex() >= 0) {
            // Both fields are copied together, so the type always ends up with what is currently
            // on screen, trimmed.
            TipoTeste tipo = (TipoTeste)model.get(jlstListaTestes.getSelectedIndex());
            tipo.setNome(jtfNome.getText().trim());
            tipo.setDescricao(jtaDescricao.getText().trim());
        }
    } //Fim de valueChanged
    
    /**
     * Adiciona um novo tipo de teste.
     * @ula.modifies
     *            <i>model</i>
     * @ula.effects
     *            <b><code>model.addElement()</code></b><br>
     *            &emsp;&emsp;Adiciona um novo Tipo de Teste ao model dos tipos de teste existentes.<br>
     *            <b><code>jlstListaTestes.setSelectedIndex(model.getSize()-1)</code></b><br>
     *            &emsp;&emsp;Selecciona o último elemento da lista de tipos, para que o utilizador
     *                             possa ver os atributos do mesmo.<br>
     *            <b><code>sistema.adicionarTipoTeste(...)</code></b><br>
     *            &emsp;&emsp;Adiciona o Tipo de Teste criado à lista de tipos de teste do sistema.
     */
    private void adicionarTipoTeste() {
        //ID provisorio do novo tipo de teste, acima do maior id do sistema
        int fakeId = 1;
        for (TipoTeste t : sistema.getTiposTeste()) {
            fakeId = Math.max(fakeId, t.getId() + 1);
        }
        // The id is computed before the new type is added. With ids 2 and 3 it is 4. The name suffix
        // comes from numTipos, which starts at 0 for each window, so the first type made here is
        // suffix 1, whatever names already exist.
        TipoTeste novo = new TipoTeste(fakeId,
                ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Novo_Tipo_") + ++numTipos,
                ResourceBundle.getBundle("welnevio/resources/languages/language").getString(""),
                true,false);
        // This registration is what routes the type's change notifications to dataChanged, as
        // initModel does for the types it loads.
        novo.addListener(this);
        model.addElement(novo);
        // The selection event fills the fields with the new type's name and an empty description.
        // The assignment also sets selectedIndex directly, so Apagar targets the new row.
        jlstListaTestes.setSelectedIndex(selectedIndex = model.getSize()-1);
        // The type is added to model before sistema, so both lists hold it in the same order as
        // the others.
        sistema.adicionarTipoTeste(novo);
        jbtnAplicar.setEnabled(true);
    } //Fim de adicionarTipoTeste
    
    /**
     * Aplica as alterações e grava os tipos de teste.
     * @ula.modifies
     *	          <i>sistema</i>
     * @ula.effects
     *	          <b><code>sistema.gravar()</code></b><br>
     *            &emsp;&emsp;Aplica as alterações e grava os tipos de teste.<br>
     *            <b><code>jbtnAplicar.setEnabled(false)</code></b><br>
     *            &emsp;&emsp;O botão Aplicar das alterações deixa de ficar activo.
     */    
    private void gravar() {
        sistema.gravar();
        // Aplicar stays disabled until another add, remove or dataChanged call.
        jbtnAplicar.setEnabled(false);
    } //Fim de gravar
    
    /**
     * Remove o tipo de teste seleccionado.
     * @ula.modifies
     *            <i>model<br>
     *                    sistema</i>
     * @ula.effects
     *            &emsp;&emsp;Se o tipo de teste não tem nenhum teste associado, eliminamo-lo do 
     *                                    <code>sistema</code> e da lista(<code>model</code>).<br>
     *            <b><code>jlstListaTestes.setSelectedIndex(selectedIndex - 1)</code></b><br>
     *            &emsp;&emsp;Selecciona o elemento anterior ao que acabou de ser eliminado na lista de tipos de teste,
     *            ou limpa a selecção se era o primeiro.<br>
     *            Senão mostra uma mensagem de erro.<br>
     */
    private void apagarTipoTeste() {
        // A negative index means nothing is selected, so there is nothing to delete.
        if(selectedIndex < 0)
            return;
        boolean deleted = false;
        // Saved because model.remove fires the list selection listener, which overwrites
        // selectedIndex.
        int oldSelection = selectedIndex; 
        // Deletion is refused while tests still use the type. In that case model and sistema are
        // left as they were.
        if(sistema.podeRemover((TipoTeste)model.get(selectedIndex))) {
            // Removed from sistema first, while selectedIndex still points at the right row in
            // model.
            sistema.removerTipoTeste((TipoTeste)model.get(selectedIndex));
            model.remove(selectedIndex);
            // Aplicar is enabled only when something was actually removed. A refused removal
            // leaves the state unchanged.
            jbtnAplicar.setEnabled(true);
            deleted = true;                
        } else {
            JanelaErro.mostrarErro(
                    ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Existem_testes_criados_com_o_tipo_seleccionado."),
                    ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Impossível_remover"));
            deleted = false;
        }
        if(deleted) {
            // The previous row is selected so the detail fields show a neighbour. For example,
            // deleting row 2 selects row 1, while deleting row 0 clears the selection and leaves
            // the old text in the fields.
            if(oldSelection > 0)
                jlstListaTestes.setSelectedIndex(oldSelection - 1);
            else 
                jlstListaTestes.clearSelection();
        }
    } //Fim de apagarTipoTeste
    
    /**
     * Trata o caso de um tipo de teste ter sido alterado.
     * @ula.expects
     *            <i>g != null.</i>
     * @ula.modifies
     *	          <i>this</i>
     * @ula.effects
     *            <b><code>jbtnAplicar.setEnabled(true)</code></b><br>
     *	          &emsp;&emsp;Activa o botão Aplicar.<br>
     * @ula.requires
     *	          <i>O tipo de teste(<code>g</code>) acabou de ser alterado.</i>
     * @param g <code>Gravavel</code> Tipo de teste que foi alterado.
     */
    public void dataChanged(Gravavel g) {
        // The argument is not inspected; any change notification just marks the window as having
        // unsaved work.
        jbtnAplicar.setEnabled(true);
    } //Fim de dataChanged
    
    private void initComponents() {

        jpGestaoTestes = new JPanel();
        jScrollPane1 = new JScrollPane();
        jlstListaTestes = new JList();
        // The list shares this model, so model.get(i) and the list's selected index always refer
        // to the same TipoTeste.
        jlstListaTestes.setModel(model);
        jpDetalhes = new JPanel();
        jlblNome = new JLabel();
        jtfNome = new JTextField();
        // Listeners are attached during construction while byUser is false, so text set by the
        // first selection is not treated as an edit.
        jtfNome.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jlblDescricao = new JLabel();
        jScrollPane2 = new JScrollPane();
        jtaDescricao = new JTextArea();
        jtaDescricao.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        jtbnNovoTeste = new JButton();
        jbtnApagar = new JButton();
        jbtnFechar = new JButton();
        jbtnAplicar = new JButton();

        // Closing only disposes the window; it never calls gravar. In-memory edits already made to
        // the types remain in sistema.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        ResourceBundle bundle = ResourceBundle.getBundle("welnevio/resources/languages/language");
        setTitle(bundle.getString("Tipos_de_Teste"));
        setResizable(false);

        jpGestaoTestes.setBorder(BorderFactory.createTitledBorder(" Gestão de Testes "));

        // Single selection keeps selectedIndex meaningful as the one row that Apagar and the
        // detail fields refer to.
        jlstListaTestes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jlstListaTestes.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jlstListaTestesValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jlstListaTestes);

        jpDetalhes.setBorder(BorderFactory.createTitledBorder(" Detalhes "));

        jlblNome.setText(bundle.getString("Nome:"));

        jlblDescricao.setText("Descrição:");

        jtaDescricao.setColumns(20);
        jtaDescricao.setRows(5);
        jScrollPane2.setViewportView(jtaDescricao);

        GroupLayout jpDetalhesLayout = new GroupLayout(jpDetalhes);
        jpDetalhes.setLayout(jpDetalhesLayout);
        jpDetalhesLayout.setHorizontalGroup(
            jpDetalhesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDetalhesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpDetalhesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlblDescricao)
                    .addComponent(jlblNome))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpDetalhesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jtfNome, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
                .addContainerGap())
        );
        jpDetalhesLayout.setVerticalGroup(
            jpDetalhesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDetalhesLayout.createSequentialGroup()
                .addGroup(jpDetalhesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblNome)
                    .addComponent(jtfNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpDetalhesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblDescricao))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        jtbnNovoTeste.setText(bundle.getString("Novo"));
        jtbnNovoTeste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jtbnNovoTesteActionPerformed(evt);
            }
        });

        jbtnApagar.setText(bundle.getString("Apagar"));
        jbtnApagar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnApagarActionPerformed(evt);
            }
        });

        GroupLayout jpGestaoTestesLayout = new GroupLayout(jpGestaoTestes);
        jpGestaoTestes.setLayout(jpGestaoTestesLayout);
        jpGestaoTestesLayout.setHorizontalGroup(
            jpGestaoTestesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jpGestaoTestesLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpDetalhes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(jpGestaoTestesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtbnNovoTeste)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnApagar)
                .addContainerGap(421, Short.MAX_VALUE))
        );
        jpGestaoTestesLayout.setVerticalGroup(
            jpGestaoTestesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpGestaoTestesLayout.createSequentialGroup()
                .addGroup(jpGestaoTestesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addComponent(jpDetalhes, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpGestaoTestesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtbnNovoTeste)
                    .addComponent(jbtnApagar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jbtnFechar.setText(bundle.getString("Fechar"));
        jbtnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnFecharActionPerformed(evt);
            }
        });

        jbtnAplicar.setText(bundle.getString("Aplicar"));
        // Aplicar starts disabled because nothing has changed yet when the window opens.
        jbtnAplicar.setEnabled(false);
        jbtnAplicar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAplicarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jpGestaoTestes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jbtnAplicar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnFechar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpGestaoTestes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnFechar)
                    .addComponent(jbtnAplicar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The window is centred at a fixed 605x415 size. For example, on a 1920x1080 screen it is
        // placed at (657, 332) after integer division.
        setBounds((screenSize.width-605)/2, (screenSize.height-415)/2, 605, 415);
    }
    
    private void jlstListaTestesValueChanged(ListSelectionEvent evt) {
        selectedIndex = jlstListaTestes.getSelectedIndex();
        // A cleared selection reports -1; the fields then keep the text of the last type shown.
        if(selectedIndex >= 0) {
            // setText fires removeUpdate and insertUpdate. Without this guard, switching from type
            // A to type B would save B's new name together with A's description, which is still in
            // the other field, into B.
            byUser = false;
            TipoTeste actual = (TipoTeste)model.get(selectedIndex);
            jtfNome.setText(actual.getNome());
            jtaDescricao.setText(actual.getDescricao());     
            // Restored only after both fields hold the new type's values.
            byUser = true;
        }
    } //Fim de jlstListaTestesValueChanged
    
    private void jtbnNovoTesteActionPerformed(ActionEvent evt) {
        adicionarTipoTeste();
    }

    private void jbtnApagarActionPerformed(ActionEvent evt) {
        apagarTipoTeste();
    }

    private void jbtnFecharActionPerformed(ActionEvent evt) {
        dispose();
    }

    @Override
    public void dispose() {
        // The types outlive the dialog, so they stop notifying it.
        for (int i = 0; i < model.getSize(); i++) {
            ((TipoTeste) model.get(i)).removeListener(this);
        }
        super.dispose();
    }

    private void jbtnAplicarActionPerformed(ActionEvent evt) {
        gravar();
    }

    /**
     * This listener is shared by the name field and the description field. Insertions and removals
     * both route to valueChanged, which decides from byUser whether to save.
     */
    private class AlteracaoDocumentoListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            valueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            valueChanged();
        }

        /**
         * Attribute changes do not alter the text, so there is nothing to copy into the type.
         */
        public void changedUpdate(DocumentEvent e) { } 
    }
        
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton jbtnApagar;
    private JButton jbtnAplicar;
    private JButton jbtnFechar;
    private JLabel jlblDescricao;
    private JLabel jlblNome;
    private JList jlstListaTestes;
    private JPanel jpDetalhes;
    private JPanel jpGestaoTestes;
    private JTextArea jtaDescricao;
    private JButton jtbnNovoTeste;
    private JTextField jtfNome;
    
}
