/*
 * Main management window shown after login: a split pane with a tree of the user's projects on the
 * left and an edit panel for the selected node on the right, plus a toolbar, a menu bar and a tree
 * popup menu that lead to the same few actions. The constructor fills the tree from the user's
 * valid projects, each with three category rows holding its use cases, requirements and tests. It
 * registers the window as listener on each of those objects, so any reported change turns the save
 * controls on. Selecting a row swaps the right-hand panel. The active project receives newly added
 * items and is the one the report and the two cross-listings use. Saving hands everything to the
 * system object and turns the save controls off until the next change.
 */
package welnevio.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import welnevio.model.CasoUso;
import welnevio.model.Gestor;
import welnevio.model.Gravavel;
import welnevio.model.Projecto;
import welnevio.model.Requisito;
import welnevio.model.Sistema;
import welnevio.model.Teste;
import welnevio.model.listeners.GravavelListener;

/**
 * Listens to the projects, use cases, requirements and tests it places in the tree, so a change
 * reported by any of them enables saving. The tree is built as root, then project, then category,
 * then item, and the code tells a node's kind from its path length: 2 for a project row, 4 for an
 * item row, whose parent row's label names its category.
 */
public class JanelaGestao extends JFrame implements GravavelListener {

    /**
     * Category labels are read from the language bundle when the class loads. They are the user
     * objects of the category rows and also the text compared when an item's parent row is
     * classified, so the three translations must differ from each other for removal and panel
     * selection to pick the right type.
     */
    private static final String TREE_PROJECTO = ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Projectos");
    private static final String TREE_CASOUSO = ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Casos_de_Uso");
    private static final String TREE_REQUISITO = ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Requisitos");
    private static final String TREE_TESTE = ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Testes");
    /**
     * Child indexes of the three category rows under each project. They match the order in which
     * the constructor and novoProjecto insert those rows, so changing one order without the other
     * sends new items to the wrong category.
     */
    private static final int TREE_OFFSET_CASOUSO = 0;
    private static final int TREE_OFFSET_REQUISITO = 1;
    private static final int TREE_OFFSET_TESTE = 2;
    
    /**
     * The four edit panels are built once and swapped into the right side of the split pane as the
     * selection changes, so each one is reused for every object of its kind.
     */
    private PainelGestaoCasosUso panelGestaoCasosUso;
    private PainelGestaoRequisitos panelGestaoRequisitos;
    private PainelGestaoTestesAssociados panelGestaoTestesAssociados;
    private PainelGestaoProjecto panelGestaoProjectos;
    
    /**
     * Project that new use cases, requirements and tests are added to and that the report and
     * cross-listing windows receive. It starts as the user's first valid project and stays null
     * when the user has none, which the add methods, the listings and the report button check.
     */
    private Projecto activo;
    private Sistema sist;
    private Gestor user;
    /**
     * Kept so the anonymous Runnable classes below can pass this window as owner, since this
     * inside them would mean the Runnable itself.
     */
    private JanelaGestao me = this;
    /**
     * Login window, shown again when the user logs out.
     */
    private JanelaAutenticacao autenticacao;
    /**
     * Per-window counters used only to number the default names of new objects. They are
     * pre-incremented, so the first new project gets suffix 1 and the second gets 2, and they
     * restart at 1 in each new window.
     */
    private int numProjectos = 0;
    private int numCasosUso = 0;
    private int numRequisitos = 0;
    private int numTestes = 0;

    /**
     * Stores the system, the logged-in manager and the login window, and creates the edit panels.
     * It then calls initComponents, which creates treeGestao and jbtnGerarRelatorio that the rest
     * of this constructor uses. The tree's default model is replaced by one rooted at the projects
     * label.
     */
    public JanelaGestao(Sistema sist, Gestor user, JanelaAutenticacao autenticacao) {
        this.autenticacao = autenticacao;
        this.sist = sist;
        this.user = user;
        //Criar os paineis auxiliares aqui e alocar apenas um conforme a necesside.
        panelGestaoCasosUso = new PainelGestaoCasosUso(sist);
        panelGestaoRequisitos = new PainelGestaoRequisitos(sist);
        panelGestaoTestesAssociados = new PainelGestaoTestesAssociados(sist);
        panelGestaoProjectos = new PainelGestaoProjecto(sist);
        initComponents();
        /*Preencho a árvore com os dados necessários*/
        MutableTreeNode root, nodePai, nodeFilho, nodeNeto;
        /*O root é onde estarão inseridos todos os projetos*/
        treeGestao.setModel(new DefaultTreeModel(root = new DefaultMutableTreeNode(TREE_PROJECTO)));
        // Every node is added through insertNodeInto so the model notifies the tree of each
        // insertion.
        DefaultTreeModel model = (DefaultTreeModel) treeGestao.getModel();

        if (user.getProjectosValidos().size() > 0) {
            /*O primeiro projecto fica activo por omissão*/
            activo = user.getProjectosValidos().getFirst();
            // Each project row gets exactly three category children in use case, requirement, test
            // order, matching the TREE_OFFSET constants. Items go under them in the order the
            // project's valid lists return them.
            for (Projecto p : user.getProjectosValidos()) {
                p.addListener(this);
                //Adicionar Projectos
                nodePai = new DefaultMutableTreeNode(p);
                model.insertNodeInto(nodePai, root, root.getChildCount());
                //Preparar o terreno para casos de uso
                /*Adicionar casos de uso do projeto p*/
                nodeFilho = new DefaultMutableTreeNode(TREE_CASOUSO);
                model.insertNodeInto(nodeFilho, nodePai, nodePai.getChildCount());
                for (CasoUso c : p.getListaCasosUsoValidos()) {
                    /*Passar a ser um listener de todos os casos de uso*/
                    c.addListener(this);
                    nodeNeto = new DefaultMutableTreeNode(c);
                    model.insertNodeInto(nodeNeto, nodeFilho, nodeFilho.getChildCount());
                }
                /*Adicionar requisitos do projecto p*/
                nodeFilho = new DefaultMutableTreeNode(TREE_REQUISITO);
                model.insertNodeInto(nodeFilho, nodePai, nodePai.getChildCount());
                for (Requisito r : p.getListaRequisitosValidos()) {
                    /*Passar a ser um listener de todos os requisitos*/
                    r.addListener(this);
                    nodeNeto = new DefaultMutableTreeNode(r);
                    model.insertNodeInto(nodeNeto, nodeFilho, nodeFilho.getChildCount());
                }
                /*Adicionar nó dos testes do projecto corrente*/
                nodeFilho = new DefaultMutableTreeNode(TREE_TESTE);
                model.insertNodeInto(nodeFilho, nodePai, nodePai.getChildCount());
                for (Teste t : p.getListaTestesValidos()) {
                    /*Passar a ser um listener de todos os testes*/
                    t.addListener(this);
                    nodeNeto = new DefaultMutableTreeNode(t);
                    model.insertNodeInto(nodeNeto, nodeFilho, nodeFilho.getChildCount());
                }
            }
            // Opens the root row so the project rows are visible, while each project stays
            // collapsed.
            treeGestao.expandRow(0);
            // The report button starts disabled in initComponents and is turned on only once there
            // is an active project.
            if (activo != null) {
                jbtnGerarRelatorio.setEnabled(true);
            }
        }
    }

    /**
     * Writes a label and the logged-in username to standard error, then queues the users window on
     * the event thread, owned by this window and given the system object. It is the same window
     * class that the View menu opens.
     */
    private void mostrarDadosPessoais() {
        System.err.println(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("2:_")+ user.getUsername());
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JanelaDadosUtilizadores(me, sist).setVisible(true);
            }
        });
    }

    /**
     * Shared by the Exit menu item, Alt+F4 and the window close button, since the frame does
     * nothing on close by itself. A yes answer disposes the window and ends the whole JVM with
     * status 0, and gravar is not called first. Any other answer, including closing the dialog,
     * keeps the window open.
     */
    private void sair() {
        if (JOptionPane.showConfirmDialog(this,
                ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Tem_a_certeza_que_deseja_sair?"),
                ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Deseja_Sair"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            dispose();
            System.exit(0);
        }
    }

    /**
     * Persists everything through the system object, then disables both save controls together.
     * They stay off until dataChanged, editado or a structural change in this window turns them on
     * again. If sist.gravar throws, the disabling lines are not reached and the controls stay
     * enabled.
     */
    private void gravar() {
        sist.gravar();
        jbtnGravar.setEnabled(false);
        jmiGravar.setEnabled(false);
    }

    /***
     * Esta função adiciona um novo projeto do sistema e insere um no na arvore coma sua devida descendência
    *     -->Projecto
    *         -->Casos de Uso
    *         -->Requisitos
    *         -->Testes
     */
    private void novoProjecto() {
        //O id é sempre inserido a -1 para o sistema saber que é um projecto novo, ou seja que não está guardado na base de dados
        Projecto p = new Projecto(-1, ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Novo_Projecto_") + (++numProjectos), ResourceBundle.getBundle("welnevio/resources/languages/language").getString(""), null, null, null, null);
        // The window listens to the new project as it does to loaded ones. Its row goes last under
        // the root, with the same three empty category rows in the order the TREE_OFFSET constants
        // expect.
        p.addListener(this);
        DefaultTreeModel model = (DefaultTreeModel) treeGestao.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot(), nodePai, nodeFilho;
        /*Adicionar ao fundo da lista*/

        model.insertNodeInto(nodePai = new DefaultMutableTreeNode(p), root, root.getChildCount());

        //Preparar o terreno para casos de uso
        nodeFilho = new DefaultMutableTreeNode(TREE_CASOUSO);
        model.insertNodeInto(nodeFilho, nodePai, nodePai.getChildCount());
        //Preparar o terreno para requisits
        nodeFilho = new DefaultMutableTreeNode(TREE_REQUISITO);
        model.insertNodeInto(nodeFilho, nodePai, nodePai.getChildCount());
        //Preparar o terreno para testes
        nodeFilho = new DefaultMutableTreeNode(TREE_TESTE);
        model.insertNodeInto(nodeFilho, nodePai, nodePai.getChildCount());

        // Selecting the new row fires treeGestaoValueChanged, which puts the project panel on the
        // right and enables Mark as active; mostrarProjecto is then called again directly. activo
        // is left unchanged, so added items keep going to the previous active project, or nowhere
        // if there was none, until the user marks this one.
        TreePath path;
        // Expanding the new project shows its row and its three category rows. addNodeTree opens
        // the root itself before its search, so it does not rely on this.
        treeGestao.expandPath(path = new TreePath(nodePai.getPath()));
        //Seleciona o meu novo projecto na árvore
        treeGestao.setSelectionPath(path);
        //Serve para fazer scroll e ver apenas a seleção
        treeGestao.scrollPathToVisible(path);
        //Atualizar painel Projeto
        panelGestaoProjectos.mostrarProjecto(p);
        //Adicionar o projeto ao sistema
        sist.adicionarProjecto(p);
        // The project was added to the system but not yet saved, so both save controls are enabled
        // here directly.
        jbtnGravar.setEnabled(true);
        jmiGravar.setEnabled(true);
    }

    /***
     * Esta função verifica se há um projeto activo, caso não haja ele aborta a função. Caso o projeto esteja ativo ela adiciona a ele um novo caso de uso
     */
    public void addNewCasoUso() {
        // Does nothing without an active project. The new use case gets id -1, like a new project,
        // and a numbered default name. It receives activo both through the constructor and through
        // setProjecto, and it joins the project's list before addNodeTree puts it under that
        // project's use case row and selects it, which shows its edit panel.
        if (activo != null) {
            CasoUso c = new CasoUso(-1, ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Novo_Caso_de_Uso_") + (++numCasosUso), ResourceBundle.getBundle("welnevio/resources/languages/language").getString(""), null, activo, null);

            c.addListener(this);
            activo.adicionarCasoUso(c);
            c.setProjecto(activo);

            addNodeTree(c, TREE_OFFSET_CASOUSO);
        }

    }

    /***
     * Esta função verifica se há um projeto activo, caso não haja ele aborta a função. Caso o projeto esteja ativo ela adiciona a ele um novo requisito
     */
    public void addNewRequisito() {
        if (activo != null) {
            // A new requirement starts with client origin, low risk and low priority as defaults.
            // Apart from that it follows the same steps as addNewCasoUso, using the requirements
            // offset.
            Requisito r = new Requisito(-1, ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Novo_Requisito_") + (++numRequisitos), Requisito.ORIGEM_CLIENTE, Requisito.RISCO_BAIXO, Requisito.PRIORIDADE_BAIXA, ResourceBundle.getBundle("welnevio/resources/languages/language").getString(""), activo);
            r.addListener(this);
            //Adicionar o requisito ao projecto.
            activo.adicionarRequisito(r);
            r.setProjecto(activo);

            addNodeTree(r, TREE_OFFSET_REQUISITO);
        }

    }

    /***
    * Esta função verifica se há um projeto activo, caso não haja ele aborta a função.
     Caso o projeto esteja ativo ela adiciona a ele um novo teste associado
     */
    public void addNewTeste() {
        if (activo != null) {
            // A new test takes the first test type the system returns as its default type, and
            // false for the boolean argument. Apart from that it follows the same steps as
            // addNewCasoUso, using the tests offset.
            Teste t = new Teste(-1, ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Novo_Teste_") + (++numTestes), sist.getTiposTeste().getFirst(), false, activo, null);
            t.addListener(this);
            activo.adicionarTeste(t);
            t.setProjecto(activo);

            addNodeTree(t, TREE_OFFSET_TESTE);
        }
    }

    /*Adiciona o objecto à árvore, no nó filho do projecto activo indicado pelo offset*/
    private void addNodeTree(Object o, int offset) {
        // Requires activo to be non-null and its project row to be visible. getNextMatch only
        // searches visible rows and matches a prefix of their text, so the user object is compared
        // to make sure the row found holds the active project itself, and each search starts after
        // the row just found. The root is expanded first, so project rows are visible.
        TreePath path;
        int linha = 0;
        treeGestao.expandRow(0);
        /*Procura na árvore o caminho do projecto activo*/
        while ((path = treeGestao.getNextMatch(activo.toString(), linha, Position.Bias.Forward)) != null) {
            /*Se encontrar o projecto
            então sai do enquanto*/
            if (((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject().equals(activo)) {
                break;
            }
            // The next search starts after the row just found and wraps to row 0 past the last
            // row. Example: root at row 0 with a label not starting with Alpha, a project Alpha 2
            // at row 1 and the active project Alpha at row 2. Searching Alpha from row 0 first
            // returns row 1, whose user object differs, so the next search starts at row 2 and
            // returns the right row.
            linha = (treeGestao.getRowForPath(path) + 1) % treeGestao.getRowCount();
        }
        // The path ends at the project node, and getChildAt picks its category row by position,
        // which relies on the fixed insertion order.
        MutableTreeNode node = (MutableTreeNode) path.getLastPathComponent();
        /*Pega no nó filho do projecto correspondente ao offset (casos de uso, requisitos ou testes)*/
        node = (MutableTreeNode) node.getChildAt(offset);
        DefaultTreeModel model = (DefaultTreeModel) treeGestao.getModel();
        /*Adicionar como ultimo*/
        DefaultMutableTreeNode nodeFilho;
        model.insertNodeInto(nodeFilho = new DefaultMutableTreeNode(o), node, node.getChildCount());
        // Selecting the new item fires treeGestaoValueChanged, so the matching edit panel shows it
        // at once. A JTree expands the parents of a selected path by default, so the category row
        // opens and the item is visible.
        treeGestao.setSelectionPath(new TreePath(nodeFilho.getPath()));
        //Ativar a opção de gravar
        jbtnGravar.setEnabled(true);
        jmiGravar.setEnabled(true);
    }

    /**
     * Removes the selected object, judged by path length: a project row (2), or an item row (4)
     * whose parent row's label gives its type. For each one the window first stops listening and
     * asks the system to remove the object, and only then takes its node out of the model.
     */
    private void removerDados() {
        DefaultMutableTreeNode node = null;
        TreePath path;
        if ((path = treeGestao.getSelectionPath()) != null) {
            if (path.getPathCount() == 2) {
                //Num objeto de <Tipo> pegar no que o no tem dentro de si
                Projecto p = (Projecto) (node = (DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                p.removeListener(this);
                sist.remover(p);
                //Retira o nó correspondente para que o removido não seja mostrado
                ((DefaultTreeModel) treeGestao.getModel()).removeNodeFromParent(node);
                //Como à entrada, o primeiro dos projectos que restam fica activo
                if (p == activo) {
                    // Takes whatever is first in the user's valid projects after sist.remover.
                    // peekFirst yields null when no project is left, which turns the report button
                    // off. Removing a project that is not the active one leaves activo and the
                    // button as they were.
                    activo = user.getProjectosValidos().peekFirst();
                    jbtnGerarRelatorio.setEnabled(activo != null);
                }
            } else if (path.getPathCount() == 4) {
                //Extrair o pai para descobrir o tipo de item do projeto que eu quero remover
                String name = path.getPathComponent(path.getPathCount() - 2).toString();
                //Se o nó externo for o nó dos casos de uso
                if (name.equals(TREE_CASOUSO)) {
                    CasoUso c = (CasoUso) (node = (DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    /*Já não pretende estar a ouvir*/
                    c.removeListener(this);
                    /*Retirar também do Sistema*/
                    sist.remover(c);
                } else if (name.equals(TREE_REQUISITO)) {
                    Requisito r = (Requisito) (node = (DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    //Deixar de ouvir o que este requisito está a dizer
                    r.removeListener(this);
                    /*Retirar também do Sistema*/
                    sist.remover(r);
                } else if (name.equals(TREE_TESTE)) {
                    Teste t = (Teste) (node = (DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    //Deixar de ouvir o que este teste está a dizer
                    t.removeListener(this);
                    /*Retirar também do Sistema*/
                    sist.remover(t);
                }
                //Retira o nó correspondente para que o removido não seja mostrado
                treeGestao.removeSelectionPath(path);
                ((DefaultTreeModel) treeGestao.getModel()).removeNodeFromParent(node);
            }
            //Ativar a opção de gravar
            jbtnGravar.setEnabled(true);
            jmiGravar.setEnabled(true);
        }
    }

    /***
     * Marca o projeto sugerido como ativo
     */
    private void tornarActivo() {
        // Acts on the lead selection path, the row selected most recently. Any selection other
        // than a project row is ignored, and the previous active project stays. Items added later
        // go to the new active project, and the report and cross-listing windows use it.
        TreePath path = treeGestao.getLeadSelectionPath();
        //Se o tamanho e' 2, pois já sei do [0] que é o TREE_PROJECT, no [1] já sei que estão os Projecto
        if (path != null && path.getPathCount() == 2) {
            activo = (Projecto) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            //Com um projeto ativo, já se pode gerar o relatório
            jbtnGerarRelatorio.setEnabled(true);
        }
    }

    /**
     * Public way to mark unsaved changes. It has the same effect as dataChanged, turning on the
     * toolbar and menu save controls together, which gravar turns off again.
     */
    public void editado() {
        jbtnGravar.setEnabled(true);
        jmiGravar.setEnabled(true);
    }

    /**
     * Called by any project, use case, requirement or test this window registered on. The object
     * passed is not inspected, so a change in any of them enables saving.
     */
    @Override
    public void dataChanged(Gravavel g) {
        jbtnGravar.setEnabled(true);
        jmiGravar.setEnabled(true);
    }

    /**
     * Creates every Swing component first, then configures each one and attaches it to the popup,
     * the toolbar, the menus and the layout. Each action listener only forwards to a private
     * handler, and several controls share one action. The toolbar, File > New and popup items
     * reach the same add methods, and the three delete controls all call removerDados.
     */
    private void initComponents() {

        jpumMenu = new JPopupMenu();
        jmiNovoProjectoPopUp = new JMenuItem();
        jmiNovoRequisitoPopUp = new JMenuItem();
        jmiNovoCasoUsoPopUp = new JMenuItem();
        jmiNovoTestePopUp = new JMenuItem();
        jSeparator10 = new JSeparator();
        jmiEliminarPopUp = new JMenuItem();
        jSeparator11 = new JSeparator();
        jmiMarcarActivoPopUp = new JMenuItem();
        jSplitPane = new JSplitPane();
        panelPlacer = new JPanel();
        jScrollPane1 = new JScrollPane();
        treeGestao = new JTree();
        //adicionar um listener para o JTree mostrar o menu popup
        treeGestao.addMouseListener(new PopupMouseListener());
        jtbBarraFerramentas = new JToolBar();
        jbtnAdicionarProjecto = new JButton();
        jbtnAdicionarRequisito = new JButton();
        jbtnAdicionarCasoUso = new JButton();
        jbtnAdicionarTeste = new JButton();
        jSeparator3 = new JToolBar.Separator();
        jbtnRemover = new JButton();
        jSeparator4 = new JToolBar.Separator();
        jbtnGravar = new JButton();
        jSeparator5 = new JToolBar.Separator();
        jbtnGerarRelatorio = new JButton();
        jbtnVerDadosPessoais = new JButton();
        jmbBarraMenu = new JMenuBar();
        jmFicheiro = new JMenu();
        jmNovo = new JMenu();
        jmiNovoProjecto = new JMenuItem();
        jmiNovoRequisito = new JMenuItem();
        jmiNovoCasoUso = new JMenuItem();
        jmiNovoTeste = new JMenuItem();
        jmiEliminar = new JMenuItem();
        jSeparator7 = new JSeparator();
        jmiGravar = new JMenuItem();
        jSeparator9 = new JSeparator();
        jmiLogout = new JMenuItem();
        jSeparator8 = new JSeparator();
        jmiSair = new JMenuItem();
        jmVer = new JMenu();
        jmiListarProjectos = new JMenuItem();
        jmiListarCUSemR = new JMenuItem();
        jmiListarRSemCU = new JMenuItem();
        jSeparator6 = new JSeparator();
        jmiDadosUtilizadores = new JMenuItem();
        jmFerramentas = new JMenu();
        jmiGerirTiposTeste = new JMenuItem();
        jSeparator1 = new JSeparator();
        jmiTornarActivo = new JMenuItem();
        jSeparator2 = new JSeparator();
        jmiAlterarDadosPessoais = new JMenuItem();
        jmAjuda = new JMenu();
        jmiSobre = new JMenuItem();

        // Popup items use the 16-pixel icons and the toolbar the 22-pixel ones. getResource
        // returns null for a missing image and the ImageIcon URL constructor then throws, so a
        // missing file stops the window from being built.
        jmiNovoProjectoPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/add_projecto.png")));
        // One bundle lookup is reused for every label set in this method.
        ResourceBundle bundle = ResourceBundle.getBundle("welnevio/resources/languages/language");
        jmiNovoProjectoPopUp.setText(bundle.getString("Novo_Projecto"));
        jmiNovoProjectoPopUp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoProjectoPopUpActionPerformed(evt);
            }
        });
        /*Adiciono a primeira ação ao popup*/
        jpumMenu.add(jmiNovoProjectoPopUp);

        jmiNovoRequisitoPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/add_requisito.png")));
        jmiNovoRequisitoPopUp.setText(bundle.getString("Novo_Requisito"));
        jmiNovoRequisitoPopUp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoRequisitoPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiNovoRequisitoPopUp);

        jmiNovoCasoUsoPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/add_casoUso.png")));
        jmiNovoCasoUsoPopUp.setText(bundle.getString("Novo_Caso_de_Uso"));
        jmiNovoCasoUsoPopUp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoCasoUsoPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiNovoCasoUsoPopUp);

        jmiNovoTestePopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/add_teste.png")));
        jmiNovoTestePopUp.setText(bundle.getString("Novo_Teste"));
        jmiNovoTestePopUp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoTestePopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiNovoTestePopUp);
        jpumMenu.add(jSeparator10);

        jmiEliminarPopUp.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/edit_remove.png")));
        jmiEliminarPopUp.setText(bundle.getString("Eliminar"));
        jmiEliminarPopUp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiEliminarPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiEliminarPopUp);
        jpumMenu.add(jSeparator11);

        // Same action as Tools > Mark as active. This popup item is never disabled here, and
        // tornarActivo itself ignores rows that are not projects.
        jmiMarcarActivoPopUp.setText(bundle.getString("Marcar_com_activo"));
        jmiMarcarActivoPopUp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiMarcarActivoPopUpActionPerformed(evt);
            }
        });
        jpumMenu.add(jmiMarcarActivoPopUp);

        /*O fecho da janela é tratado em formWindowClosing*/
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Requirements Manager - Janela de Gestão");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Tree side width in pixels. treeGestaoValueChanged sets it again after each selection.
        jSplitPane.setDividerLocation(240);

        // Empty placeholder that fills the right side until a project or item row is selected.
        GroupLayout panelPlacerLayout = new GroupLayout(panelPlacer);
        panelPlacer.setLayout(panelPlacerLayout);
        panelPlacerLayout.setHorizontalGroup(
                panelPlacerLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 537, Short.MAX_VALUE)
        );
        panelPlacerLayout.setVerticalGroup(
                panelPlacerLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 603, Short.MAX_VALUE)
        );

        jSplitPane.setRightComponent(panelPlacer);

        treeGestao.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent evt) {
                treeGestaoValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(treeGestao);

        jSplitPane.setLeftComponent(jScrollPane1);

        jtbBarraFerramentas.setFloatable(false);

        jbtnAdicionarProjecto.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/add_projecto.png")));
        jbtnAdicionarProjecto.setFocusable(false);
        /*Alinhamento do texto do botão*/
        jbtnAdicionarProjecto.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnAdicionarProjecto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAdicionarProjectoActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnAdicionarProjecto);

        jbtnAdicionarRequisito.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/add_requisito.png")));
        jbtnAdicionarRequisito.setFocusable(false);
        jbtnAdicionarRequisito.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnAdicionarRequisito.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnAdicionarRequisito.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAdicionarRequisitoActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnAdicionarRequisito);

        jbtnAdicionarCasoUso.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/add_casoUso.png")));
        jbtnAdicionarCasoUso.setFocusable(false);
        jbtnAdicionarCasoUso.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnAdicionarCasoUso.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAdicionarCasoUsoActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnAdicionarCasoUso);

        jbtnAdicionarTeste.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/add_teste.png")));
        jbtnAdicionarTeste.setFocusable(false);
        jbtnAdicionarTeste.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnAdicionarTeste.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnAdicionarTeste.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAdicionarTesteActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnAdicionarTeste);
        jtbBarraFerramentas.add(jSeparator3);

        jbtnRemover.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/edit_remove.png")));
        jbtnRemover.setFocusable(false);
        jbtnRemover.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnRemover.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnRemover.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoverActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnRemover);
        jtbBarraFerramentas.add(jSeparator4);

        jbtnGravar.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/filesave.png")));
        // Save starts disabled. Any change turns it on together with jmiGravar, and gravar turns
        // both off.
        jbtnGravar.setEnabled(false);
        jbtnGravar.setFocusable(false);
        jbtnGravar.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnGravar.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnGravar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnGravarActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnGravar);
        jtbBarraFerramentas.add(jSeparator5);

        jbtnGerarRelatorio.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/pie.png")));
        // Enabled only while a project is active, as set in the constructor, in tornarActivo, or
        // after a removal that leaves one.
        jbtnGerarRelatorio.setEnabled(false);
        jbtnGerarRelatorio.setFocusable(false);
        jbtnGerarRelatorio.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnGerarRelatorio.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnGerarRelatorio.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnGerarRelatorioActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnGerarRelatorio);

        jbtnVerDadosPessoais.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x22/edit_user.png")));
        jbtnVerDadosPessoais.setFocusable(false);
        jbtnVerDadosPessoais.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnVerDadosPessoais.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnVerDadosPessoais.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnVerDadosPessoaisActionPerformed(evt);
            }
        });
        jtbBarraFerramentas.add(jbtnVerDadosPessoais);

        jmFicheiro.setText(bundle.getString("Ficheiro"));

        jmNovo.setText(bundle.getString("Menu"));

        jmiNovoProjecto.setText(bundle.getString("Projecto"));
        jmiNovoProjecto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoProjectoActionPerformed(evt);
            }
        });
        jmNovo.add(jmiNovoProjecto);

        jmiNovoRequisito.setText(bundle.getString("Requisito"));
        jmiNovoRequisito.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoRequisitoActionPerformed(evt);
            }
        });
        jmNovo.add(jmiNovoRequisito);

        jmiNovoCasoUso.setText(bundle.getString("Caso_de_Uso"));
        jmiNovoCasoUso.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoCasoUsoActionPerformed(evt);
            }
        });
        jmNovo.add(jmiNovoCasoUso);

        jmiNovoTeste.setText(bundle.getString("Teste"));
        jmiNovoTeste.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiNovoTesteActionPerformed(evt);
            }
        });
        jmNovo.add(jmiNovoTeste);

        jmFicheiro.add(jmNovo);

        jmiEliminar.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/edit_remove.png")));
        jmiEliminar.setText(bundle.getString("Eliminar"));
        jmiEliminar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiEliminarActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiEliminar);
        jmFicheiro.add(jSeparator7);

        // Alt+G saves from the menu. It only fires while jmiGravar is enabled, so it follows the
        // same state as the toolbar button.
        jmiGravar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.ALT_MASK));
        jmiGravar.setIcon(new ImageIcon(getClass().getResource("/welnevio/resources/images/x16/filesave.png")));
        jmiGravar.setText(bundle.getString("Gravar"));
        jmiGravar.setEnabled(false);
        jmiGravar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiGravarActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiGravar);
        jmFicheiro.add(jSeparator9);

        jmiLogout.setText(bundle.getString("Logout"));
        jmiLogout.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiLogoutActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiLogout);
        jmFicheiro.add(jSeparator8);

        // Alt+F4 goes through sair, the same confirmation as the window close button.
        jmiSair.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_MASK));
        jmiSair.setText(bundle.getString("Sair"));
        jmiSair.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiSairActionPerformed(evt);
            }
        });
        jmFicheiro.add(jmiSair);

        jmbBarraMenu.add(jmFicheiro);

        jmVer.setText(bundle.getString("Ver"));
        jmiListarProjectos.setText(bundle.getString("Lista_de_Projectos"));
        jmiListarProjectos.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiListarProjectosActionPerformed(evt);
            }
        });
        jmVer.add(jmiListarProjectos);
        jmiListarCUSemR.setText(bundle.getString("Lista_de_Casos_de_Uso_sem_Requisitos"));
        jmiListarCUSemR.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiListarCUSemRActionPerformed(evt);
            }
        });
        jmVer.add(jmiListarCUSemR);
        jmiListarRSemCU.setText(bundle.getString("Lista_de_Requisitos_sem_Casos_de_Uso"));
        jmiListarRSemCU.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiListarRSemCUActionPerformed(evt);
            }
        });
        jmVer.add(jmiListarRSemCU);
        jmVer.add(jSeparator6);
        jmiDadosUtilizadores.setText(bundle.getString("Lista_de_Utilizadores"));
        jmiDadosUtilizadores.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiDadosUtilizadoresActionPerformed(evt);
            }
        });
        jmVer.add(jmiDadosUtilizadores);
        jmbBarraMenu.add(jmVer);

        jmFerramentas.setText(bundle.getString("Ferramentas"));

        jmiGerirTiposTeste.setText(bundle.getString("Gerir_Tipos_de_Teste"));
        jmiGerirTiposTeste.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiGerirTiposTesteActionPerformed(evt);
            }
        });
        jmFerramentas.add(jmiGerirTiposTeste);
        jmFerramentas.add(jSeparator1);

        jmiTornarActivo.setText(bundle.getString("Marcar_como_activo"));
        // Starts disabled. treeGestaoValueChanged enables it on a project row and disables it on
        // an item row.
        jmiTornarActivo.setEnabled(false);
        jmiTornarActivo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiTornarActivoActionPerformed(evt);
            }
        });
        jmFerramentas.add(jmiTornarActivo);
        jmFerramentas.add(jSeparator2);

        jmiAlterarDadosPessoais.setText(bundle.getString("Alterar_dados_pessoais_..."));
        jmiAlterarDadosPessoais.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiAlterarDadosPessoaisActionPerformed(evt);
            }
        });
        jmFerramentas.add(jmiAlterarDadosPessoais);

        jmbBarraMenu.add(jmFerramentas);

        jmAjuda.setText(bundle.getString("Ajuda"));

        jmiSobre.setText(bundle.getString("Sobre"));
        jmiSobre.setEnabled(false);
        jmiSobre.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiSobreActionPerformed(evt);
            }
        });
        jmAjuda.add(jmiSobre);

        jmbBarraMenu.add(jmAjuda);

        setJMenuBar(jmbBarraMenu);

        // The toolbar keeps a fixed 25-pixel height across the full width, and the split pane
        // takes the remaining height and width with container gaps around it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jSplitPane, GroupLayout.DEFAULT_SIZE, 783, Short.MAX_VALUE)
                        .addContainerGap())
                .addComponent(jtbBarraFerramentas, GroupLayout.DEFAULT_SIZE, 803, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jtbBarraFerramentas, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jSplitPane, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // Centers the 811 by 702 window on the screen size the default toolkit reports. On a 1920
        // by 1080 screen, x = (1920 - 811) / 2 = 554 with integer division, and y = (1080 - 702) /
        // 2 = 189.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 811) / 2, (screenSize.height - 702) / 2, 811, 702);
    }

    /**
     * Queues the test type manager on the event thread, owned by this window and given the system
     * object, as the other window-opening handlers do with invokeLater.
     */
    private void jmiGerirTiposTesteActionPerformed(ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JanelaGestaoTiposTeste(me, sist).setVisible(true);
            }
        });
    }

    /**
     * activo is read when the queued task runs, not when the button is clicked. The button is only
     * enabled while a project is active.
     */
    private void jbtnGerarRelatorioActionPerformed(ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JanelaGerarRelatorio(me, activo).setVisible(true);
            }
        });
    }

    private void jmiTornarActivoActionPerformed(ActionEvent evt) {
        tornarActivo();
    }

    private void jbtnGravarActionPerformed(ActionEvent evt) {
        gravar();
    }

    private void jmiSairActionPerformed(ActionEvent evt) {
        sair();
    }

    private void jbtnAdicionarProjectoActionPerformed(ActionEvent evt) {
        novoProjecto();
    }

    private void jmiSobreActionPerformed(ActionEvent evt) {
        throw new UnsupportedOperationException(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("por_implementar"));
    }

    private void jmiListarProjectosActionPerformed(ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JanelaListarProjectos(me, sist).setVisible(true);
            }
        });

    }

    private void jmiListarCUSemRActionPerformed(ActionEvent evt) {
        // With no project active there is nothing to list, as the report button shows.
        if (activo == null) {
            return;
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JanelaListarCUSemR(me, sist, activo).setVisible(true);
            }
        });

    }

    private void jmiListarRSemCUActionPerformed(ActionEvent evt) {
        // Uses the same guard as the use case listing and passes the active project in the same
        // way.
        if (activo == null) {
            return;
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JanelaListarRSemCU(me, sist, activo).setVisible(true);
            }
        });

    }

    private void jmiNovoProjectoActionPerformed(ActionEvent evt) {
        novoProjecto();
    }

    private void jmiNovoRequisitoActionPerformed(ActionEvent evt) {
        addNewRequisito();
    }

    private void jmiNovoCasoUsoActionPerformed(ActionEvent evt) {
        addNewCasoUso();
    }

    private void jmiNovoTesteActionPerformed(ActionEvent evt) {
        addNewTeste();
    }

    private void jmiEliminarActionPerformed(ActionEvent evt) {
        removerDados();
    }

    private void jmiGravarActionPerformed(ActionEvent evt) {
        gravar();
    }

    /**
     * The window close button reaches here because the default close operation is disabled. The
     * frame stays open unless the user confirms in sair.
     */
    private void formWindowClosing(WindowEvent evt) {
        sair();
    }

    private void jmiDadosUtilizadoresActionPerformed(ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JanelaDadosUtilizadores(me, sist).setVisible(true);
            }
        });
    }

    private void jmiAlterarDadosPessoaisActionPerformed(ActionEvent evt) {
        mostrarDadosPessoais();
    }

    private void jbtnVerDadosPessoaisActionPerformed(ActionEvent evt) {
        // The toolbar path writes its own label to standard error before the shared
        // mostrarDadosPessoais, which writes another.
        System.err.println(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("1:")+ user.getUsername());
        mostrarDadosPessoais();
    }

    private void jbtnAdicionarCasoUsoActionPerformed(ActionEvent evt) {
        addNewCasoUso();
    }

    private void jbtnAdicionarRequisitoActionPerformed(ActionEvent evt) {
        addNewRequisito();
    }

    private void jbtnAdicionarTesteActionPerformed(ActionEvent evt) {
        addNewTeste();
    }

    /**
     * Picks the right-hand panel from the new lead selection path. A project row shows the project
     * panel and enables Mark as active. An item row shows the panel for its category, chosen by
     * its parent row's label, and disables Mark as active. The root row, a category row or a
     * cleared selection leave the panel and the menu item as they were.
     */
    private void treeGestaoValueChanged(TreeSelectionEvent evt) {
        TreePath path = evt.getNewLeadSelectionPath();
        if (path != null) {
            if (path.getPathCount() == 2) {
                jSplitPane.setRightComponent(panelGestaoProjectos);
                //Passar um projeto
                panelGestaoProjectos.mostrarProjecto((Projecto) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
                jmiTornarActivo.setEnabled(true);
            } else if (path.getPathCount() == 4) {
                String name = path.getPathComponent(path.getPathCount() - 2).toString();
                if (name.equals(TREE_CASOUSO)) {
                    jSplitPane.setRightComponent(panelGestaoCasosUso);
                    panelGestaoCasosUso.mostrarCasoUso((CasoUso) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
                } else if (name.equals(TREE_REQUISITO)) {
                    jSplitPane.setRightComponent(panelGestaoRequisitos);
                    panelGestaoRequisitos.mostrarRequisito((Requisito) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
                } else if (name.equals(TREE_TESTE)) {
                    jSplitPane.setRightComponent(panelGestaoTestesAssociados);
                    panelGestaoTestesAssociados.mostrarTeste((Teste) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
                }
                jmiTornarActivo.setEnabled(false);
            }
            // Restores the 240-pixel tree width after each non-empty selection, whichever panel is
            // shown.
            jSplitPane.setDividerLocation(240);
        }
    }

    private void jbtnRemoverActionPerformed(ActionEvent evt) {
        removerDados();
    }

    /**
     * Logs out through the system object, then disposes this window and shows again the
     * authentication window passed to the constructor. gravar is not called on this path.
     */
    private void jmiLogoutActionPerformed(ActionEvent evt) {
        sist.logout();
        dispose();
        autenticacao.setVisible(true);
    }

    private void jmiMarcarActivoPopUpActionPerformed(ActionEvent evt) {
        tornarActivo();
    }

    private void jmiEliminarPopUpActionPerformed(ActionEvent evt) {
        removerDados();
    }

    private void jmiNovoTestePopUpActionPerformed(ActionEvent evt) {
        addNewTeste();
    }

    private void jmiNovoCasoUsoPopUpActionPerformed(ActionEvent evt) {
        addNewCasoUso();
    }

    private void jmiNovoRequisitoPopUpActionPerformed(ActionEvent evt) {
        addNewRequisito();
    }

    private void jmiNovoProjectoPopUpActionPerformed(ActionEvent evt) {
        novoProjecto();
    }

    /**
     * Popup menu for the tree, shown by PopupMouseListener. Its items repeat File menu and toolbar
     * actions.
     */
    private JPopupMenu jpumMenu;
    private JMenuItem jmiMarcarActivoPopUp;
    private JMenuItem jmiEliminarPopUp;
    private JMenuItem jmiNovoTestePopUp;
    private JMenuItem jmiNovoCasoUsoPopUp;
    private JMenuItem jmiNovoRequisitoPopUp;
    private JMenuItem jmiNovoProjectoPopUp;

    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JSeparator jSeparator2;
    private JToolBar.Separator jSeparator3;
    private JToolBar.Separator jSeparator4;
    private JToolBar.Separator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JSplitPane jSplitPane;
    private JButton jbtnAdicionarCasoUso;
    private JButton jbtnAdicionarProjecto;
    private JButton jbtnAdicionarRequisito;
    private JButton jbtnAdicionarTeste;
    private JButton jbtnGerarRelatorio;
    private JButton jbtnGravar;
    private JButton jbtnRemover;
    private JButton jbtnVerDadosPessoais;
    private JMenu jmAjuda;
    private JMenu jmFerramentas;
    private JMenu jmFicheiro;
    private JMenu jmNovo;
    private JMenu jmVer;
    private JMenuBar jmbBarraMenu;
    private JMenuItem jmiAlterarDadosPessoais;
    private JMenuItem jmiDadosUtilizadores;
    private JMenuItem jmiEliminar;
    private JMenuItem jmiGerirTiposTeste;
    private JMenuItem jmiGravar;
    private JMenuItem jmiListarCUSemR;
    private JMenuItem jmiListarProjectos;
    private JMenuItem jmiListarRSemCU;
    private JMenuItem jmiLogout;
    private JMenuItem jmiNovoCasoUso;
    private JMenuItem jmiNovoProjecto;

    private JMenuItem jmiNovoRequisito;
    private JMenuItem jmiNovoTeste;
    private JMenuItem jmiSair;
    private JMenuItem jmiSobre;
    private JMenuItem jmiTornarActivo;

    private JToolBar jtbBarraFerramentas;
    private JPanel panelPlacer;
    /**
     * Holds the project hierarchy. Its model is replaced in the constructor, and everywhere else
     * rows are located by their path length.
     */
    private JTree treeGestao;

    /* Mostra o menu popup da árvore quando o rato o pede*/
    private class PopupMouseListener extends MouseAdapter {

        /**
         * Both press and release are checked because platforms differ in which of the two is the
         * popup trigger. isPopupTrigger filters out ordinary clicks.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            tryToShowPopup(e);
        }

        /*Evento que pega no clique do rato*/
        @Override
        public void mouseReleased(MouseEvent e) {
            tryToShowPopup(e);
        }

        /**
         * Shows the popup at the pointer without changing the tree selection here. Delete
         * therefore acts on the current selection and the add items on the active project, not
         * necessarily on the row under the pointer.
         */
        private void tryToShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                jpumMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
