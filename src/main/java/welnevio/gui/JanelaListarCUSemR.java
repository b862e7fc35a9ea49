/*
 * Shows a modal dialog for linking requirements to the project's valid use cases that had no
 * requirements when the dialog was opened. The constructor builds the list models, then the
 * widgets, then selects the first use case. Each selection fills the identifier, the description
 * and the extension points, and splits the project's valid requirements into an "existing" model
 * and an "associated" model. The four transfer buttons first ask sistema to change the
 * association, and they touch the models and set hasChanged only when sistema returns true. The
 * Fechar button reports any change to the owner through editado() before disposing.
 */
package welnevio.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import welnevio.model.CasoUso;
import welnevio.model.PontoExtensao;
import welnevio.model.Projecto;
import welnevio.model.Requisito;
import welnevio.model.Sistema;

/**
 * Esta caixa de diálogo permite ao utilizador especificar os Requisitos
 * que um dado Caso de Uso satisfaz.
 * 
 */
public class JanelaListarCUSemR extends JDialog
{
	/**
	 * Valid use cases whose requirement collection was empty at construction; it is filled once
	 * and not rebuilt when associations change, so a case stays listed after gaining requirements.
	 */
	private DefaultListModel modelCasosUsoSR;
	/**
	 * Requirements associated with the selected use case; rebuilt on every selection and then kept
	 * in step by the transfer buttons.
	 */
	private DefaultListModel modelReqAss;
	/**
	 * The project's other valid requirements for the selected case; together with modelReqAss it
	 * holds each valid requirement exactly once after a selection.
	 */
	private DefaultListModel modelReqExis;
	/**
	 * Source of the use cases shown; only read by preencherModelo.
	 */
	private Projecto projecto;
	/**
	 * Performs every association change; its boolean results decide whether the models are
	 * updated.
	 */
	private Sistema sistema;

	/** Criar uma nova caixa de diálogo */
	public JanelaListarCUSemR(Frame parent, Sistema sistema, Projecto projecto)
	{
		// The true flag makes the dialog modal, so the caller's setVisible(true) blocks until
		// dispose.
		super(parent, true);
		this.projecto = projecto;
		this.sistema = sistema;
		// Must run before initComponents, which hands these models to the lists; JList.setModel
		// rejects null with IllegalArgumentException.
		preencherModelo();
		initComponents();
		// Selecting index 0 fires jlstCasosUsoValueChanged and fills the detail fields; with an
		// empty list JList ignores the index, so nothing is selected and the fields stay blank.
		jlstCasosUso.setSelectedIndex(0);
		// Runs after initComponents because pack() there sets the size that centrar reads; before
		// it the size would be zero.
		centrar();
	}

	/** Centrar a janela */
	private void centrar()
	{
		// Clamps the dialog size to the screen, then centres it. For example, on a 1280x800 screen
		// a 600x400 dialog goes to (340, 200). A dialog wider than the screen is placed at x = 0.
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		setLocation((screenSize.width - frameSize.width)/2,
					(screenSize.height - frameSize.height)/2);
	}

	/** Preencher os modelos para as listas de Casos de Uso e de Requisitos */
	private void preencherModelo()
	{
		modelCasosUsoSR = new DefaultListModel();
		// Only use cases with an empty getRequisitos() are kept. For example, with valid cases
		// A{R1}, B{} and C{}, the list shows B and C in project order.
		for (CasoUso cU : projecto.getListaCasosUsoValidos())
		{
			if (cU.getRequisitos().isEmpty())
				modelCasosUsoSR.addElement(cU);
		}

		modelReqAss = new DefaultListModel();
		modelReqExis = new DefaultListModel();
	}

	/**
	 * Suppresses warnings from the raw DefaultListModel, JList and JComboBox types used
	 * throughout.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void initComponents()
	{

		jpCasosUso = new JPanel();
		jScrollPane1 = new JScrollPane();
		jlstCasosUso = new JList();
		jbtnFechar = new JButton();
		jpRequisitos = new JPanel();
		jScrollPane3 = new JScrollPane();
		jlstRequisitosExistentes = new JList();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jbtnRemoverAssociacao = new JButton();
		jbtnAdicionarAssociacao = new JButton();
		jbtnRemoverTodasAssociacoes = new JButton();
		jbtnAdicionarTodasAssociacoes = new JButton();
		jScrollPane4 = new JScrollPane();
		jlstRequisitosAssociados = new JList();
		jpCaracteristicasCasoUso = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jtaDescricao = new JTextArea();
		jtfIdentificador = new JTextField();
		jLabel3 = new JLabel();
		jSeparator1 = new JSeparator();
		jcbxPontosExtensao = new JComboBox();

		// Closing from the title bar disposes directly, without going through
		// jbtnFecharActionPerformed, so editado() is not called on that path.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Every getString below throws MissingResourceException if its key is absent from this
		// bundle.
		ResourceBundle bundle = ResourceBundle.getBundle(
		"welnevio/resources/languages/language");
		setTitle(bundle.getString("Casos_de_Uso_sem_Requisitos"));
		setResizable(false);

		jpCasosUso.setBorder(BorderFactory.createTitledBorder(
		" Casos de uso sem requisitos "));

		// The use-case list shares modelCasosUsoSR, and its single selection is the use case that
		// every transfer handler acts on.
		jlstCasosUso.setModel(modelCasosUsoSR);
		jlstCasosUso.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlstCasosUso.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				jlstCasosUsoValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(jlstCasosUso);

		GroupLayout jpCasosUsoLayout = new GroupLayout(jpCasosUso);
		jpCasosUso.setLayout(jpCasosUsoLayout);
		jpCasosUsoLayout.setHorizontalGroup(
			jpCasosUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jpCasosUsoLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
				.addContainerGap())
		);
		jpCasosUsoLayout.setVerticalGroup(
			jpCasosUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jpCasosUsoLayout.createSequentialGroup()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
				.addContainerGap())
		);

		jbtnFechar.setText(bundle.getString("Fechar"));
		jbtnFechar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jbtnFecharActionPerformed(evt);
			}
		});

		jpRequisitos.setBorder(BorderFactory.createTitledBorder(
		" Requisitos "));

		// The "existing" list shows modelReqExis; single selection means the ">" button moves one
		// requirement at a time.
		jlstRequisitosExistentes.setModel(modelReqExis);
		jlstRequisitosExistentes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane3.setViewportView(jlstRequisitosExistentes);

		jLabel6.setText(bundle.getString("Existentes"));

		jLabel7.setText(bundle.getString("Associados"));

		// The arrow labels are looked up as bundle keys, so "<", ">", "<<" and ">>" must exist in
		// the language file.
		jbtnRemoverAssociacao.setText(bundle.getString("<"));
		jbtnRemoverAssociacao.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jbtnRemoverAssociacaoActionPerformed(evt);
			}
		});

		jbtnAdicionarAssociacao.setText(bundle.getString(">"));
		jbtnAdicionarAssociacao.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jbtnAdicionarAssociacaoActionPerformed(evt);
			}
		});

		jbtnRemoverTodasAssociacoes.setText(bundle.getString("<<"));
		jbtnRemoverTodasAssociacoes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jbtnRemoverTodasAssociacoesActionPerformed(evt);
			}
		});

		jbtnAdicionarTodasAssociacoes.setText(bundle.getString(">>"));
		jbtnAdicionarTodasAssociacoes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jbtnAdicionarTodasAssociacoesActionPerformed(evt);
			}
		});

		// The "associated" list shows modelReqAss; its selection feeds the "<" button.
		jlstRequisitosAssociados.setModel(modelReqAss);
		jlstRequisitosAssociados.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane4.setViewportView(jlstRequisitosAssociados);

		GroupLayout jpRequisitosLayout = new GroupLayout(jpRequisitos);
		jpRequisitos.setLayout(jpRequisitosLayout);
		jpRequisitosLayout.setHorizontalGroup(
			jpRequisitosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jpRequisitosLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jpRequisitosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jpRequisitosLayout.createSequentialGroup()
						.addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpRequisitosLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jbtnAdicionarTodasAssociacoes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(jbtnAdicionarAssociacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(jbtnRemoverAssociacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(jbtnRemoverTodasAssociacoes)))
					.addComponent(jLabel6))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpRequisitosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel7))
				.addContainerGap())
		);
		jpRequisitosLayout.setVerticalGroup(
			jpRequisitosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jpRequisitosLayout.createSequentialGroup()
				.addGroup(jpRequisitosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(jLabel7))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpRequisitosLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jScrollPane3, 0, 0, Short.MAX_VALUE)
					.addComponent(jScrollPane4, 0, 0, Short.MAX_VALUE)
					.addGroup(jpRequisitosLayout.createSequentialGroup()
						.addComponent(jbtnRemoverTodasAssociacoes)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jbtnRemoverAssociacao)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jbtnAdicionarAssociacao)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jbtnAdicionarTodasAssociacoes)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		jpCaracteristicasCasoUso.setBorder(BorderFactory.createTitledBorder(
		" Características do Caso de Uso "));

		jLabel1.setText(bundle.getString("Identificador:"));

		jLabel2.setText("Descrição:");

		jtaDescricao.setColumns(20);
		// Identifier, description and extension points are display only; edits to a use case are
		// not made in this dialog.
		jtaDescricao.setEditable(false);
		jtaDescricao.setRows(5);
		jScrollPane2.setViewportView(jtaDescricao);

		jtfIdentificador.setEditable(false);

		jLabel3.setText("Pontos de Extensão:");

		GroupLayout jpCaracteristicasCasoUsoLayout = new GroupLayout(jpCaracteristicasCasoUso);
		jpCaracteristicasCasoUso.setLayout(jpCaracteristicasCasoUsoLayout);
		jpCaracteristicasCasoUsoLayout.setHorizontalGroup(
			jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jpCaracteristicasCasoUsoLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
					.addGroup(jpCaracteristicasCasoUsoLayout.createSequentialGroup()
						.addGroup(jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1)
							.addComponent(jLabel2))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jtfIdentificador, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
							.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)))
					.addGroup(jpCaracteristicasCasoUsoLayout.createSequentialGroup()
						.addComponent(jLabel3)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jcbxPontosExtensao, 0, 283, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jpCaracteristicasCasoUsoLayout.setVerticalGroup(
			jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jpCaracteristicasCasoUsoLayout.createSequentialGroup()
				.addGroup(jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(jtfIdentificador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpCaracteristicasCasoUsoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(jcbxPontosExtensao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jpCasosUso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jpRequisitos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jpCaracteristicasCasoUso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addComponent(jbtnFechar, GroupLayout.Alignment.TRAILING))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
					.addComponent(jpCasosUso, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
						.addComponent(jpCaracteristicasCasoUso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jpRequisitos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jbtnFechar)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// pack() sizes the dialog from the preferred sizes of the GroupLayout, and the constructor
		// relies on this size when centring.
		pack();
	}

	// Manipuladores de eventos

	private void jbtnFecharActionPerformed(ActionEvent evt)
	{
		// hasChanged is true after any successful transfer. The owner must be a JanelaGestao, or
		// the cast throws ClassCastException.
		if (hasChanged) ((JanelaGestao)getOwner()).editado();

		dispose();
	}

	/**
	 * Starts false and is only ever set to true, so a later reverse transfer still counts as a
	 * change.
	 */
	private boolean hasChanged = false;

	/**
	 * Rebuilds every detail widget and both requirement models from the selected case. Rebuilding
	 * from scratch gives the same result if the event fires more than once per click.
	 */
	private void jlstCasosUsoValueChanged(ListSelectionEvent evt)
	{
		CasoUso caso = (CasoUso)jlstCasosUso.getSelectedValue();
		// The selection can be empty, for example when the list has no entries; then the previous
		// details stay on screen.
		if (caso != null)
		{
			jtfIdentificador.setText(caso.getIdentificador());
			jtaDescricao.setText(caso.getDescricao());

			// Clears the old items first so extension points from the previously selected case do
			// not accumulate.
			jcbxPontosExtensao.removeAllItems();
			for (PontoExtensao p : caso.getPontosExtensaoValidos())
				jcbxPontosExtensao.addItem(p);

			modelReqAss.clear();
			modelReqExis.clear();

			// Uses the case's own project rather than the projecto field. For example, if the
			// valid requirements are R1, R2 and R3 and the case holds R2, then associated is [R2]
			// and existing is [R1, R3]. Reselecting a case therefore shows the associations made
			// earlier in this dialog.
			for (Requisito r : caso.getProjecto().getListaRequisitosValidos())
			{
				if (caso.getRequisitos().contains(r))
					modelReqAss.addElement(r);
				else
					modelReqExis.addElement(r);
			}
		}
	}

	private void jbtnRemoverTodasAssociacoesActionPerformed(ActionEvent evt)
	{
		
		// Passes the selected case straight to sistema, so the result for no selection depends on
		// desassociarTodos; the models change only if it returns true.
		if (sistema.desassociarTodos((CasoUso)jlstCasosUso.getSelectedValue()))
		{
			// Appends the associated requirements to the end of existing in their current order.
			// For example, existing [R1] and associated [R2, R3] become [R1, R2, R3] and [].
			for (int i = 0; i < modelReqAss.size(); ++i)
				modelReqExis.addElement(modelReqAss.get(i));
			modelReqAss.clear();
			hasChanged = true;
		}
	}

	private void jbtnRemoverAssociacaoActionPerformed(ActionEvent evt)
	{
		Requisito r;
		// Short-circuit order matters: with no requirement selected, sistema.desassociar is never
		// called and nothing changes.
		if ((r = (Requisito)jlstRequisitosAssociados.getSelectedValue()) != null &&
			sistema.desassociar((CasoUso)jlstCasosUso.getSelectedValue(), r))
		{
			// Adds before removing; removeElement drops the first equal element, which is the only
			// copy because each requirement sits in one model.
			modelReqExis.addElement(r);
			modelReqAss.removeElement(r);
			hasChanged = true;
		}
	}

	private void jbtnAdicionarAssociacaoActionPerformed(ActionEvent evt)
	{
		Requisito r;
		// Mirror of the removal: sistema.associar is reached only when an existing requirement is
		// selected, and the models follow only a true result.
		if ((r = (Requisito)jlstRequisitosExistentes.getSelectedValue()) != null &&
			sistema.associar((CasoUso)jlstCasosUso.getSelectedValue(), r))
		{
			modelReqAss.addElement(r);
			modelReqExis.removeElement(r);
			hasChanged = true;
		}
	}

	private void jbtnAdicionarTodasAssociacoesActionPerformed(ActionEvent evt)
	{
		// Moves the whole existing list, in order, onto the end of associated once associarTodos
		// succeeds, then empties existing.
		if (sistema.associarTodos((CasoUso)jlstCasosUso.getSelectedValue()))
		{
			for (int i = 0; i < modelReqExis.size(); ++i)
				modelReqAss.addElement(modelReqExis.get(i));
			modelReqExis.clear();
			hasChanged = true;
		}
	}


	// Declaração de variáveis 
	private JButton jbtnAdicionarAssociacao;
	/**
	 * Widget fields are created in initComponents; the handlers read jlstCasosUso,
	 * jlstRequisitosAssociados and jlstRequisitosExistentes for their current selections.
	 */
	private JButton jbtnAdicionarTodasAssociacoes;
	private JButton jbtnFechar;
	private JButton jbtnRemoverAssociacao;
	private JButton jbtnRemoverTodasAssociacoes;
	/**
	 * Filled from getPontosExtensaoValidos on each selection; no listener is attached, so choosing
	 * an item has no effect.
	 */
	private JComboBox jcbxPontosExtensao;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel6;
	private JLabel jLabel7;
	/**
	 * Its selected value is cast to CasoUso by the selection listener and by all four transfer
	 * handlers.
	 */
	private JList jlstCasosUso;
	private JList jlstRequisitosAssociados;
	private JList jlstRequisitosExistentes;
	private JPanel jpCasosUso;
	private JPanel jpCaracteristicasCasoUso;
	private JPanel jpRequisitos;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JSeparator jSeparator1;
	/**
	 * Receives the description of the selected case; it is not editable and scrolls inside
	 * jScrollPane2.
	 */
	private JTextArea jtaDescricao;
	/**
	 * Receives getIdentificador() of the selected case; it is not editable.
	 */
	private JTextField jtfIdentificador;
}
