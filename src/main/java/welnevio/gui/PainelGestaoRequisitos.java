/*
 * Lets the user edit one requirement in a Swing panel: two text fields, three radio groups
 * (origin, risk, priority), and two pairs of lists that move use cases and tests between
 * "existing" and "associated". The constructor only builds the widgets. mostrarRequisito must then
 * bind a requirement, fill every widget and build the four list models, and every handler depends
 * on what it sets. Text edits and radio clicks are written straight into the bound requirement.
 * Association changes go through the shared Sistema, and the list models change only when its call
 * returns true.
 */
package welnevio.gui;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import welnevio.model.CasoUso;
import welnevio.model.Requisito;
import welnevio.model.Sistema;
import welnevio.model.Teste;

/**
 * The panel is built once and can show one requirement after another. Each mostrarRequisito call
 * rebinds it and rebuilds the list contents from scratch.
 */
@SuppressWarnings("serial")
public class PainelGestaoRequisitos extends JPanel {
    
    /**
     * The requirement being edited. It is null until the first mostrarRequisito call, and
     * valueChanged, the mudar methods and every association handler dereference it.
     */
    private Requisito requisito;
    /**
     * Receives every associate and dissociate request. The boolean it returns decides whether the
     * on-screen lists are changed, so the lists only show what it accepted.
     */
    private Sistema sist;
    /**
     * C models hold use cases and T models hold tests. Each Associados/Existentes pair splits one
     * project list between them. New instances are created on every mostrarRequisito call, and all
     * four are null before the first one.
     */
    private DefaultListModel modelAssociadosC, modelExistentesC,
			     modelAssociadosT, modelExistentesT;
    // false while the fields are being filled from the model, so edits are not written back
    private boolean byUser = true;
    
    /**
     * Stores the system and builds the widgets only. The lists keep JList's own empty model and no
     * requirement is bound until mostrarRequisito runs.
     */
    public PainelGestaoRequisitos(Sistema sist) {
	this.sist = sist;
        initComponents();
    }
    
    
    /**
     * Runs on every insert or removal in either text field and copies both fields, trimmed, into
     * the requirement. Typing in the identifier therefore also rewrites the description with the
     * text it currently shows. Because of trimming, an identifier typed as " R1 " is stored as
     * "R1" while the field still shows the spaces.
     */
    private void valueChanged() {
	if (byUser) {
	    requisito.setIdentificador(txtIdentificador.getText().trim());
	    requisito.setDescricao(txtDescricao.getText().trim());
	}
    }
    
    /**
     * Binds a requirement and refills every widget from it. The order matters. setText removes and
     * inserts text, which fires the document listeners. If byUser were still true, filling the
     * identifier would call valueChanged while the description box still held the previous
     * requirement's text, and that old description would be copied into the new requirement. So
     * requisito is assigned and byUser cleared before any setText, and byUser is restored only at
     * the very end.
     */
    public void mostrarRequisito(Requisito requisito) {
	this.requisito = requisito;
	byUser = false;
	txtIdentificador.setText(requisito.getIdentificador());
	txtDescricao.setText(requisito.getDescricao());
        
	// ORIGEM_EQUIPA selects Equipa and ORIGEM_CLIENTE selects Cliente. Any other value leaves the
	// group's current selection as it is.
	switch (requisito.getOrigem()) {
	    case Requisito.ORIGEM_EQUIPA: grpOrigem.setSelected(btnEquipa.getModel(), true); break;
	    case Requisito.ORIGEM_CLIENTE: grpOrigem.setSelected(btnCliente.getModel(), true); break;
	}
	
        // RISCO_ALTO selects Alto and RISCO_BAIXO selects Baixo. Any other value leaves the group's
        // current selection as it is.
        switch (requisito.getRisco()) {
	    case Requisito.RISCO_ALTO: grpRisco.setSelected(btnAlto.getModel(), true); break;
	    case Requisito.RISCO_BAIXO: grpRisco.setSelected(btnBaixo.getModel(), true); break;
	}
        
        // PRIORIDADE_ALTA, PRIORIDADE_MEDIA and PRIORIDADE_BAIXA select Alta, Media and Baixa. Any
        // other value leaves the group's current selection as it is.
        switch (requisito.getPrioridade()) {
	    case Requisito.PRIORIDADE_ALTA: grpPrioridade.setSelected(btnAlta.getModel(), true); break;
            case Requisito.PRIORIDADE_MEDIA: grpPrioridade.setSelected(btnMedia.getModel(), true); break;
	    case Requisito.PRIORIDADE_BAIXA: grpPrioridade.setSelected(btnBaixa.getModel(), true); break;
	}
	
	// Fresh models on every call, so no entry from the previously shown requirement can remain.
	// They are attached to the lists while still empty, and each addElement below then notifies
	// its list.
	modelAssociadosC = new DefaultListModel();
	modelExistentesC = new DefaultListModel();
	modelAssociadosT = new DefaultListModel();
	modelExistentesT = new DefaultListModel();
	listAssociadosC.setModel(modelAssociadosC);
	listExistentesC.setModel(modelExistentesC);
	listAssociadosT.setModel(modelAssociadosT);
	listExistentesT.setModel(modelExistentesT);
        
        // Every valid use case of the requirement's project lands in exactly one of the two lists,
        // chosen by whether the requirement's own list contains it. Example: valid cases A, B, C
        // with the requirement holding B give associated [B] and existing [A, C], both in project
        // order. A case the requirement holds but the project does not return as valid appears in
        // neither list.
        for (CasoUso c : requisito.getProjecto().getListaCasosUsoValidos())
            if (requisito.getCasosUso().contains(c))
                modelAssociadosC.addElement(c);
            else modelExistentesC.addElement(c);
        
        // Same split for tests: each valid test of the project goes to the associated list if the
        // requirement already holds it, otherwise to the existing list.
        for (Teste t : requisito.getProjecto().getListaTestesValidos())
            if (requisito.getTestes().contains(t))
                modelAssociadosT.addElement(t);
            else modelExistentesT.addElement(t);
        // Only from here on do edits to the text fields reach the requirement again.
        byUser = true;
    }
    
    /**
     * Shared by both Origem buttons. It reads the selected state from the buttons, not from the
     * event, so it gives the same result whichever button fired.
     */
    private void mudarOrigem() {
	// Codes must match the switch in mostrarRequisito. This runs only after the user selects a
	// button of grpOrigem, so the else branch means Cliente.
	if (btnEquipa.isSelected()) requisito.setOrigem(Requisito.ORIGEM_EQUIPA);
        else requisito.setOrigem(Requisito.ORIGEM_CLIENTE);
    }
    
    /**
     * Shared by both Risco buttons. Alto is tested first and anything else is stored as Baixo.
     */
    private void mudarRisco() {
	// Codes must match the switch in mostrarRequisito. This runs only after the user selects a
	// button of grpRisco.
	if (btnAlto.isSelected()) requisito.setRisco(Requisito.RISCO_ALTO);
	else requisito.setRisco(Requisito.RISCO_BAIXO);
    }
    
    /**
     * Shared by the three Prioridade buttons. The ButtonGroup keeps at most one of them selected,
     * so the order of the checks never changes which code is stored.
     */
    private void mudarPrioridade() {
	// Codes must match the switch in mostrarRequisito. This runs only after the user selects a
	// button of grpPrioridade, so the final else means Baixa.
	if (btnAlta.isSelected()) requisito.setPrioridade(Requisito.PRIORIDADE_ALTA);
        else if (btnMedia.isSelected()) requisito.setPrioridade(Requisito.PRIORIDADE_MEDIA);
	else requisito.setPrioridade(Requisito.PRIORIDADE_BAIXA);
    }
    
    /**
     * Creates every widget, attaches the listeners and lays out three titled sections stacked top
     * to bottom: characteristics, use cases and tests. It runs once, from the constructor, before
     * any requirement is bound.
     */
    private void initComponents() {

        // Each group makes its radio buttons mutually exclusive. Buttons join their group below,
        // next to their own setup.
        grpOrigem = new ButtonGroup();
        grpRisco = new ButtonGroup();
        grpPrioridade = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtDescricao = new JTextArea();
        
        // Each text component gets its own listener instance, but both call the same valueChanged,
        // which writes both fields at once.
        txtDescricao.getDocument().addDocumentListener(new AlteracaoDocumentoListener());
        
        txtIdentificador = new JTextField();
        
        txtIdentificador.getDocument().addDocumentListener(new AlteracaoDocumentoListener()); 
        
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jSeparator1 = new JSeparator();
        btnEquipa = new JRadioButton();
        btnCliente = new JRadioButton();
        btnAlto = new JRadioButton();
        btnBaixo = new JRadioButton();
        btnAlta = new JRadioButton();
        btnMedia = new JRadioButton();
        btnBaixa = new JRadioButton();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        listExistentesC = new JList();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        btnDesassociarC = new JButton();
        btnAssociarC = new JButton();
        btnDesassociarTodosC = new JButton();
        btnAssociarTodosC = new JButton();
        jScrollPane3 = new JScrollPane();
        listAssociadosC = new JList();
        jPanel4 = new JPanel();
        jScrollPane4 = new JScrollPane();
        listExistentesT = new JList();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        btnDesassociarT = new JButton();
        btnAssociarT = new JButton();
        btnDesassociarTodosT = new JButton();
        btnAssociarTodosT = new JButton();
        jScrollPane5 = new JScrollPane();
        listAssociadosT = new JList();

        jPanel1.setBorder(BorderFactory.createTitledBorder(" Características do Requisito "));

		// Label texts are looked up by key in this bundle for the default locale. getBundle and
		// getString throw MissingResourceException when the bundle or a key is absent, which
		// aborts construction of the panel.
		ResourceBundle bundle = ResourceBundle.getBundle("welnevio/resources/languages/language");

        jLabel1.setText(bundle.getString("PGESTAOREQUISITOS_IDENTIFICADOR"));

        jLabel2.setText("Descrição:");

        // Twenty columns and five rows give the text area its preferred size, which the layout
        // below uses as the description box's default height.
        txtDescricao.setColumns(20);
        txtDescricao.setRows(5);
        jScrollPane1.setViewportView(txtDescricao);

        jLabel3.setText(bundle.getString("PGESTAOREQUISITOS_LBLRISCO"));

        jLabel4.setText(bundle.getString("PGESTAOREQUISITOS_LBLORIGEM"));

        jLabel5.setText(bundle.getString("PGESTAOREQUISITOS_LBLPRIORIDADE"));

        grpOrigem.add(btnEquipa);
        btnEquipa.setText(bundle.getString("PGESTAOREQUISITOS_RDBEQUIPA"));
        // The empty border and zero margin remove the padding around each radio button, so the
        // buttons line up with their row labels in the layout grid.
        btnEquipa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnEquipa.setMargin(new Insets(0, 0, 0, 0));
        // An action listener, which a click or the keyboard fires: the setSelected calls in
        // mostrarRequisito fire no action events, so filling the panel never writes the origin back
        // and needs no byUser check.
        btnEquipa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEquipaActionPerformed(evt);
            }
        });

        grpOrigem.add(btnCliente);
        btnCliente.setText(bundle.getString("PGESTAOREQUISITOS_RDBCLIENTE"));
        btnCliente.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnCliente.setMargin(new Insets(0, 0, 0, 0));
        btnCliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClienteActionPerformed(evt);
            }
        });

        grpRisco.add(btnAlto);
        btnAlto.setText(bundle.getString("PGESTAOREQUISITOS_RDBALTO"));
        btnAlto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnAlto.setMargin(new Insets(0, 0, 0, 0));
        btnAlto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAltoActionPerformed(evt);
            }
        });

        grpRisco.add(btnBaixo);
        btnBaixo.setText(bundle.getString("PGESTAOREQUISITOS_RDBBAIXO"));
        btnBaixo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnBaixo.setMargin(new Insets(0, 0, 0, 0));
        btnBaixo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBaixoActionPerformed(evt);
            }
        });

        grpPrioridade.add(btnAlta);
        btnAlta.setText(bundle.getString("PGESTAOREQUISITOS_RDBALTA"));
        btnAlta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnAlta.setMargin(new Insets(0, 0, 0, 0));
        btnAlta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAltaActionPerformed(evt);
            }
        });

        grpPrioridade.add(btnMedia);
        btnMedia.setText("Média");
        btnMedia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnMedia.setMargin(new Insets(0, 0, 0, 0));
        btnMedia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMediaActionPerformed(evt);
            }
        });

        grpPrioridade.add(btnBaixa);
        btnBaixa.setText(bundle.getString("PGESTAOREQUISITOS_RDBBAIXA"));
        btnBaixa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnBaixa.setMargin(new Insets(0, 0, 0, 0));
        btnBaixa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBaixaActionPerformed(evt);
            }
        });

        // Horizontally, the identifier field is fixed at 121 pixels with a stretchable gap after
        // it, while the description box starts at 328 and grows. Below the separator come three
        // columns. The first holds the three row labels. The second holds Equipa, Alto and Alta.
        // The third holds Média and Baixa side by side on one row, with Baixo and Cliente stacked
        // under it. A fixed 101-pixel gap closes the section.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtIdentificador, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 207, Short.MAX_VALUE))
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5))
                        .addGap(17, 17, 17)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(btnEquipa)
                            .addComponent(btnAlto)
                            .addComponent(btnAlta))
                        .addGap(15, 15, 15)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(btnMedia)
								.addGap(23, 23, 23)
								.addComponent(btnBaixa))
                            .addComponent(btnBaixo)
                            .addComponent(btnCliente))
                        .addGap(101, 101, 101)))
                .addContainerGap())
        );
        // Vertically, each row is aligned on text baselines so a label sits level with its
        // buttons. The closing container gap can grow without limit, so spare height goes there
        // instead of into the widgets.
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
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnEquipa)
                    .addComponent(jLabel4)
                    .addComponent(btnCliente))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(btnAlto)
                    .addComponent(btnBaixo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(btnAlta)
                    .addComponent(btnMedia)
                    .addComponent(btnBaixa))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Use-case section: existing cases on the left, associated ones on the right, and the move
        // buttons in between.
        jPanel3.setBorder(BorderFactory.createTitledBorder(" Casos de Uso "));

        jScrollPane2.setViewportView(listExistentesC);

        jLabel6.setText(bundle.getString("PGESTAOREQUISITOS_LBLCUEXISTENTES"));

        jLabel7.setText(bundle.getString("PGESTAOREQUISITOS_CUASSOCIADOS"));

        // Button texts come from the bundle, using the arrow symbols themselves as keys. Left
        // arrows move entries from associated to existing and right arrows the other way. The
        // doubled arrows move every entry.
        btnDesassociarC.setText(bundle.getString("<"));
        btnDesassociarC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDesassociarCActionPerformed(evt);
            }
        });

        btnAssociarC.setText(bundle.getString(">"));
        btnAssociarC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAssociarCActionPerformed(evt);
            }
        });

        btnDesassociarTodosC.setText(bundle.getString("<<"));
        btnDesassociarTodosC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDesassociarTodosCActionPerformed(evt);
            }
        });

        btnAssociarTodosC.setText(bundle.getString(">>"));
        btnAssociarTodosC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAssociarTodosCActionPerformed(evt);
            }
        });

        jScrollPane3.setViewportView(listAssociadosC);

        // The two scroll panes each start 163 pixels wide and share any extra width. The button
        // column between them is non-resizable, so it keeps its width.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(btnAssociarTodosC, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnAssociarC, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnDesassociarC, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnDesassociarTodosC)))
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                    .addComponent(jLabel7))
                .addContainerGap())
        );

        // All four buttons take the widest preferred width among them, so the column stays even
        // whatever text the bundle supplies.
        jPanel3Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnAssociarC, btnAssociarTodosC, btnDesassociarC, btnDesassociarTodosC});

        // The scroll panes have minimum and preferred height 0 and no maximum, so they fill
        // whatever height the section gets. The buttons stack at their natural height, with
        // dissociate-all at the top and associate-all at the bottom.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, 0, 0, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, 0, 0, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(btnDesassociarTodosC)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnDesassociarC)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAssociarC)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAssociarTodosC)))
                .addContainerGap())
        );

        // Tests section. It mirrors the use-case section with its own two lists, four buttons and
        // layout.
        jPanel4.setBorder(BorderFactory.createTitledBorder(" Testes "));

        jScrollPane4.setViewportView(listExistentesT);

        jLabel8.setText(bundle.getString("PGESTAOREQUISITOS_TEXISTENTES"));

        jLabel9.setText(bundle.getString("PGESTAOREQUISITOS_TASSOCIADOS"));

        btnDesassociarT.setText(bundle.getString("<"));
        btnDesassociarT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDesassociarTActionPerformed(evt);
            }
        });

        btnAssociarT.setText(bundle.getString(">"));
        btnAssociarT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAssociarTActionPerformed(evt);
            }
        });

        btnDesassociarTodosT.setText(bundle.getString("<<"));
        btnDesassociarTodosT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDesassociarTodosTActionPerformed(evt);
            }
        });

        btnAssociarTodosT.setText(bundle.getString(">>"));
        btnAssociarTodosT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAssociarTodosTActionPerformed(evt);
            }
        });

        jScrollPane5.setViewportView(listAssociadosT);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(btnAssociarTodosT, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnAssociarT, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnDesassociarT, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnDesassociarTodosT)))
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                    .addComponent(jLabel9))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4, 0, 0, Short.MAX_VALUE)
                    .addComponent(jScrollPane5, 0, 0, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(btnDesassociarTodosT)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnDesassociarT)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAssociarT)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAssociarTodosT)))
                .addContainerGap())
        );

        // The outer layout stacks the three sections, each filling the full width. The
        // characteristics section keeps its preferred height, while the use-case and test sections
        // split any extra vertical space between them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Asks the system to dissociate every use case. Only on success does it copy each associated
     * entry, in order, to the end of the existing list and then empty the associated list. The
     * copy has to come before clear, which discards the entries. Example: associated [B, D] and
     * existing [A, C] become existing [A, C, B, D] and associated [].
     */
    private void btnDesassociarTodosCActionPerformed(ActionEvent evt) {
        if (sist.desassociarTodosCasosUso(requisito)) {
            for (int i=0; i<modelAssociadosC.size(); i++)
                modelExistentesC.addElement(modelAssociadosC.getElementAt(i));
            modelAssociadosC.clear();
        }
    }

    /**
     * Moves only the selected associated use case. getSelectedValue gives null when nothing is
     * selected, and then && stops before the system is called, so nothing changes. When several
     * items are selected, it gives the first one.
     */
    private void btnDesassociarCActionPerformed(ActionEvent evt) {
        CasoUso c;
        if ((c = (CasoUso) listAssociadosC.getSelectedValue()) != null &&
			sist.desassociar(c, requisito)){
	    modelExistentesC.addElement(c);
            // removeElement drops the first entry equal to the moved case, so the case ends up in
            // exactly one list.
            modelAssociadosC.removeElement(c);
	}
    }

    /**
     * Reverse of the single dissociate. The selected existing use case is appended to the end of
     * the associated list, but only if the system accepts the association.
     */
    private void btnAssociarCActionPerformed(ActionEvent evt) {
	CasoUso c;
        if ((c = (CasoUso) listExistentesC.getSelectedValue()) != null &&
			sist.associar(c, requisito)) {
	    modelAssociadosC.addElement(c);
            modelExistentesC.removeElement(c);
	}
    }

    /**
     * Bulk association. Existing entries are appended after the ones already associated, in their
     * current order, and the existing list is emptied only after the copy.
     */
    private void btnAssociarTodosCActionPerformed(ActionEvent evt) {
        if (sist.associarTodosCasosUso(requisito)) {
            for (int i=0; i<modelExistentesC.size(); i++)
                modelAssociadosC.addElement(modelExistentesC.getElementAt(i));
            modelExistentesC.clear();
        }
    }

    /**
     * Same as the use-case bulk dissociation, for tests: on success every associated test moves to
     * the end of the existing list.
     */
    private void btnDesassociarTodosTActionPerformed(ActionEvent evt) {
        if (sist.desassociarTodosTestes(requisito)) {
            for (int i=0; i<modelAssociadosT.size(); i++)
                modelExistentesT.addElement(modelAssociadosT.getElementAt(i));
            modelAssociadosT.clear();
        }
    }

    /**
     * Moves the selected associated test back to the existing list. Nothing happens if no test is
     * selected or the system refuses.
     */
    private void btnDesassociarTActionPerformed(ActionEvent evt) {
         Teste t;
        if ((t = (Teste) listAssociadosT.getSelectedValue()) != null &&
			sist.desassociar(t, requisito)){
	    modelExistentesT.addElement(t);
            modelAssociadosT.removeElement(t);
	}
    }

    /**
     * Moves the selected existing test to the associated list, only when the system accepts the
     * association.
     */
    private void btnAssociarTActionPerformed(ActionEvent evt) {
        Teste t;
        if ((t = (Teste) listExistentesT.getSelectedValue()) != null &&
			sist.associar(t, requisito)) {
	    modelAssociadosT.addElement(t);
            modelExistentesT.removeElement(t);
	}
    }

    /**
     * Bulk association of tests. It copies and then clears, in that order, only when the system
     * reports success.
     */
    private void btnAssociarTodosTActionPerformed(ActionEvent evt) {
        if (sist.associarTodosTestes(requisito)) {
            for (int i=0; i<modelExistentesT.size(); i++)
                modelAssociadosT.addElement(modelExistentesT.getElementAt(i));
            modelExistentesT.clear();
        }
    }

    /**
     * Each radio-button handler only delegates to its group's method. That method reads the whole
     * group, so the button that fired does not affect the stored code.
     */
    private void btnEquipaActionPerformed(ActionEvent evt) {
		mudarOrigem();
    }

    private void btnClienteActionPerformed(ActionEvent evt) {
		mudarOrigem();
    }

    private void btnAltoActionPerformed(ActionEvent evt) {
		mudarRisco();
    }

    private void btnBaixoActionPerformed(ActionEvent evt) {
		mudarRisco();
    }

    private void btnAltaActionPerformed(ActionEvent evt) {
		mudarPrioridade();
    }

    private void btnMediaActionPerformed(ActionEvent evt) {
		mudarPrioridade();
    }

    private void btnBaixaActionPerformed(ActionEvent evt) {
		mudarPrioridade();
    }
    
    
    
    
    /**
     * Connects text edits to valueChanged. insertUpdate and removeUpdate cover typing, pasting,
     * deleting and the setText calls in mostrarRequisito.
     */
    private class AlteracaoDocumentoListener implements DocumentListener{
		
		public void insertUpdate(DocumentEvent e) {
			valueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			valueChanged();
		}

		/**
		 * Reports attribute changes, which leave the text unchanged, so there is nothing to write
		 * into the requirement.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {}

	}
    
    // Variables declaration 
    private ButtonGroup grpOrigem;
    private ButtonGroup grpPrioridade;
    private ButtonGroup grpRisco;
    private JButton btnAssociarC;
    private JButton btnAssociarT;
    private JButton btnAssociarTodosC;
    private JButton btnAssociarTodosT;
    private JRadioButton btnAlta;
    private JRadioButton btnAlto;
    private JRadioButton btnBaixa;
    private JRadioButton btnBaixo;
    private JRadioButton btnCliente;
    private JButton btnDesassociarC;
    private JButton btnDesassociarT;
    private JButton btnDesassociarTodosC;
    private JButton btnDesassociarTodosT;
    private JRadioButton btnEquipa;
    private JRadioButton btnMedia;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator1;
    /**
     * The lists on screen. Handlers read only their selection, while entries are added and removed
     * through the model fields that mostrarRequisito installs.
     */
    private JList listAssociadosC;
    private JList listAssociadosT;
    private JList listExistentesC;
    private JList listExistentesT;
    private JTextArea txtDescricao;
    private JTextField txtIdentificador;
    // End of variables declaration
    
}
