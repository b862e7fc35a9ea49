/*
 * Tests the manager's window: the project tree, adding, editing and removing projects, use cases,
 * requirements and tests, which project is active, saving by button, menu and Alt+G, and the
 * report. preparar seeds two projects managed by user 2, with use cases, requirements, tests and
 * links between them, then logs in as gestor. The helpers find tree nodes by their shown text,
 * select them on the event thread, and reopen the window through logout so tests can confirm the
 * data persisted. Most checks read the tree back through filhos and the database through valor and
 * contar.
 */
package welnevio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static welnevio.Apoio.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 9 to 17 and 24: the manager's window, its tree, its edit panels and the report.
 */
public class JanelaGestaoTest {

    private JanelaGestao janela;

    @Before
    public void preparar() throws Exception {
        repor();
        SAIDAS.clear();
        executar("INSERT INTO Projecto VALUES (1, 'Alfa', 'Primeiro'), (2, 'Beta', 'Segundo')");
        // Manager 2 manages both projects, so both appear below the tree root.
        executar("INSERT INTO Gerir VALUES (2, 1), (2, 2)");
        executar("INSERT INTO CasoUso VALUES (1, 'CU1', 'Entrar', 1), (2, 'CU2', 'Sair', 2)");
        executar("INSERT INTO PontoExtensao VALUES (1, 1, 'PE1')");
        executar("INSERT INTO Requisito VALUES (1, 'R1', 1, 1, 1, 'Rápido', 1), (2, 'R2', 2, 2, 3, 'Seguro', 2)");
        // Both tests belong to Alfa; T1 is marked done and T2 is not, which the report test relies
        // on.
        executar("INSERT INTO Teste VALUES (1, 'T1', 1, 1, 1), (2, 'T2', 2, 0, 1)");
        executar("INSERT INTO Associado VALUES (1, 1), (2, 2)");
        executar("INSERT INTO Satisfazer VALUES (1, 1)");
        janela = entrar("gestor", "gestor", JanelaGestao.class);
    }

    @After
    public void fechar() {
        fecharJanelas();
    }

    /** The path of tree nodes whose texts are given, below the root. */
    private TreePath caminho(String... textos) {
        JTree arvore = campo(janela, "treeGestao");
        // Each step scans every child and keeps the last match, so with duplicate texts the later
        // node wins. With no texts the root's own path is returned.
        DefaultMutableTreeNode no = (DefaultMutableTreeNode) arvore.getModel().getRoot();
        for (String texto : textos) {
            DefaultMutableTreeNode filho = null;
            for (int i = 0; i < no.getChildCount(); i++)
                if (no.getChildAt(i).toString().equals(texto))
                    filho = (DefaultMutableTreeNode) no.getChildAt(i);
            if (filho == null)
                throw new AssertionError("Sem nó " + texto + " em " + textos(no));
            no = filho;
        }
        return new TreePath(no.getPath());
    }

    private String textos(Object no) {
        DefaultMutableTreeNode d = (DefaultMutableTreeNode) no;
        // Texts are joined as Arrays.toString does, e.g. [Alfa, Beta], the same form that lista
        // gives for lists.
        String[] textos = new String[d.getChildCount()];
        for (int i = 0; i < textos.length; i++)
            textos[i] = d.getChildAt(i).toString();
        return Arrays.toString(textos);
    }

    private String filhos(String... textos) {
        // With no arguments this lists the root's children, which are the projects.
        return textos(caminho(textos).getLastPathComponent());
    }

    private void seleccionar(String... textos) {
        final TreePath path = caminho(textos);
        final JTree arvore = campo(janela, "treeGestao");
        // The selection is changed on the event thread, where Swing components must be changed.
        edt(new Runnable() {
            public void run() {
                arvore.setSelectionPath(path);
            }
        });
    }

    private boolean gravarActivo() {
        return activo(janela, "jbtnGravar");
    }

    private void novaSessao() {
        // The login window is taken before logout, so a new manager window is built after logging
        // in again and shows only what was saved.
        JanelaAutenticacao login = campo(janela, "autenticacao");
        clicar(janela, "jmiLogout");
        autenticar(login, "gestor", "gestor");
        janela = janela(JanelaGestao.class);
    }

    @Test
    public void arvoreMostraOsProjectosDoGestorComOsSeusItens() {
        assertEquals("[Alfa, Beta]", filhos());
        assertEquals("[Casos de Uso, Requisitos, Testes]", filhos("Alfa"));
        assertEquals("[CU1]", filhos("Alfa", "Casos de Uso"));
        assertEquals("[R1]", filhos("Alfa", "Requisitos"));
        assertEquals("[T1, T2]", filhos("Alfa", "Testes"));
        assertEquals("[R2]", filhos("Beta", "Requisitos"));
    }

    @Test
    public void novoProjectoEditadoEGravadoVoltaNaNovaSessao() throws Exception {
        clicar(janela, "jbtnAdicionarProjecto");
        Object painel = campo(janela, "panelGestaoProjectos");
        // A new project gets a numbered default name. The spaces around Gama must be trimmed on
        // save, since the query matches 'Gama' exactly.
        assertEquals("Novo Projecto 1", texto(painel, "txtNome"));
        escrever(painel, "txtNome", " Gama ");
        escrever(painel, "txtDescricao", "Terceiro");
        clicar(janela, "jbtnGravar");
        // Saving turns the save button off until the next change.
        assertFalse(gravarActivo());
        assertEquals("Terceiro", valor("SELECT descricao FROM Projecto p JOIN Gerir g ON g.idProjecto = p.id WHERE nome = 'Gama' AND idGestor = 2"));
        novaSessao();
        assertEquals("[Alfa, Beta, Gama]", filhos());
    }

    /** The root row "Projectos" starts with the active project's name, and is collapsed. */
    @Test(timeout = 30000)
    public void marcarActivoPeloMenuEPeloPopupDecideOndeEntramOsNovosItens() throws Exception {
        seleccionar("Beta");
        // Beta is renamed Projecto, so the root row's text begins with the active project's name,
        // as the note above says.
        escrever(campo(janela, "panelGestaoProjectos"), "txtNome", "Projecto");
        clicar(janela, "jmiTornarActivo");
        final JTree arvore = campo(janela, "treeGestao");
        edt(new Runnable() {
            public void run() {
                // The root row is collapsed, so adding an item has to expand it again, as checked
                // below.
                arvore.collapseRow(0);
            }
        });
        clicarSemPrenderEventos(janela, "jbtnAdicionarCasoUso");
        // The new use case joins the active project, Beta under its new name, and gets number 1.
        assertEquals("[CU2, Novo Caso de Uso 1]", filhos("Projecto", "Casos de Uso"));
        assertTrue(arvore.isExpanded(0));
        seleccionar("Alfa");
        // The popup's mark-active switches to Alfa, and the counter keeps running across projects,
        // which gives 2.
        clicar(janela, "jmiMarcarActivoPopUp");
        clicar(janela, "jbtnAdicionarCasoUso");
        assertEquals("[CU1, Novo Caso de Uso 2]", filhos("Alfa", "Casos de Uso"));
    }

    @Test
    public void novoCasoDeUsoComPontosDeExtensaoEGravado() throws Exception {
        seleccionar("Alfa", "Casos de Uso", "CU1");
        Object painel = campo(janela, "panelGestaoCasosUso");
        seleccionarNaLista(painel, "listPontos", "PE1");
        clicar(painel, "btnRemover");
        assertEquals("[]", lista(painel, "listPontos"));
        // Removing an extension point counts as a change and turns on the save button.
        assertTrue(gravarActivo());
        // The same panel object is reused for the new use case, so painel still refers to the
        // shown form.
        clicar(janela, "jbtnAdicionarCasoUso");
        escrever(painel, "txtIdentificador", "CU9");
        escrever(painel, "txtDescricao", "Pesquisar");
        for (String ponto : new String[] {"PE-a", "PE-b"}) {
            escrever(painel, "txtPontoExtensao", ponto);
            clicar(painel, "btnAdicionar");
        }
        clicar(janela, "jbtnGravar");
        // Both new points are stored under the new use case in Alfa, sorted so the check does not
        // depend on insert order.
        assertEquals("PE-a,PE-b", valor("SELECT GROUP_CONCAT(e.nome ORDER BY e.nome) FROM PontoExtensao e JOIN CasoUso c ON c.id = e.idCasoUso WHERE c.identificador = 'CU9' AND c.descricao = 'Pesquisar' AND c.idProjecto = 1"));
        // The same save also writes PE1's removal from CU1.
        assertEquals(0, contar("PontoExtensao WHERE nome = 'PE1'"));
        novaSessao();
        seleccionar("Alfa", "Casos de Uso", "CU9");
        // After a fresh login the points are read back from the database, in the order they were
        // added.
        assertEquals("[PE-a, PE-b]", lista(campo(janela, "panelGestaoCasosUso"), "listPontos"));
    }

    @Test
    public void novoRequisitoEditadoELigadoEGravado() throws Exception {
        clicar(janela, "jbtnAdicionarRequisito");
        Object painel = campo(janela, "panelGestaoRequisitos");
        escrever(painel, "txtIdentificador", "R9");
        escrever(painel, "txtDescricao", "Exportar");
        // picked as the keyboard picks them, with no mouse click
        clicar(painel, "btnEquipa");
        clicar(painel, "btnAlto");
        clicar(painel, "btnAlta");
        seleccionarNaLista(painel, "listExistentesC", "CU1");
        clicar(painel, "btnAssociarC");
        seleccionarNaLista(painel, "listExistentesT", "T2");
        clicar(painel, "btnAssociarT");
        clicar(janela, "jbtnGravar");
        // The row must carry 1 for each of the three choices made with Equipa, Alto and Alta, and
        // Alfa as its project.
        String id = valor("SELECT id FROM Requisito WHERE identificador = 'R9' AND descricao = 'Exportar' AND origem = 1 AND risco = 1 AND prioridade = 1 AND idProjecto = 1");
        // contar binds the id to the ? in its condition.
        assertEquals(1, contar("Associado WHERE idCasoUso = 1 AND idRequisito = ?", id));
        assertEquals(1, contar("Satisfazer WHERE idTeste = 2 AND idRequisito = ?", id));
    }

    @Test
    public void desligarUmCasoDeUsoNaoDeixaCopiaComVariosProjectos() throws Exception {
        seleccionar("Alfa", "Requisitos", "R1");
        Object painel = campo(janela, "panelGestaoRequisitos");
        seleccionarNaLista(painel, "listAssociadosC", "CU1");
        clicar(painel, "btnDesassociarC");
        seleccionar("Alfa", "Testes", "T1");
        seleccionar("Alfa", "Requisitos", "R1");
        // Moving to another node and back reloads the panel, and the unlinked CU1 must still be
        // gone.
        assertEquals("[]", lista(painel, "listAssociadosC"));
        clicar(janela, "jbtnGravar");
        assertEquals(0, contar("Associado WHERE idRequisito = 1"));
    }

    @Test
    public void novoTesteEditadoEGravado() throws Exception {
        clicar(janela, "jbtnAdicionarTeste");
        Object painel = campo(janela, "panelGestaoTestesAssociados");
        escrever(painel, "txtNome", "T9");
        // The type is chosen by its shown text on the event thread; the saved tipo is checked as 2
        // below.
        final JComboBox tipos = campo(painel, "cbxTipo");
        edt(new Runnable() {
            public void run() {
                for (int i = 0; i < tipos.getItemCount(); i++)
                    if (tipos.getItemAt(i).toString().equals("Integração"))
                        tipos.setSelectedIndex(i);
            }
        });
        clicar(painel, "chkRealizado");
        clicar(janela, "jbtnGravar");
        assertEquals(1, contar("Teste WHERE nome = 'T9' AND tipo = 2 AND realizado AND idProjecto = 1"));
    }

    @Test
    public void removerProjectoCasoRequisitoETesteApagaOsAoGravar() throws Exception {
        seleccionar("Alfa", "Casos de Uso", "CU1");
        clicar(janela, "jbtnRemover");
        seleccionar("Alfa", "Requisitos", "R1");
        clicar(janela, "jbtnRemover");
        seleccionar("Alfa", "Testes", "T2");
        clicar(janela, "jbtnRemover");
        seleccionar("Beta");
        clicar(janela, "jbtnRemover");
        // Removal shows in the tree at once, but the database changes only on save.
        assertEquals("[Alfa]", filhos());
        clicar(janela, "jbtnGravar");
        // Only Alfa survives. CU1 takes PE1 with it, CU2 and R2 go with Beta, R1 was removed
        // directly, and of the two tests only T2 was removed.
        assertEquals("1", valor("SELECT GROUP_CONCAT(id) FROM Projecto"));
        assertEquals(0, contar("CasoUso"));
        assertEquals(0, contar("PontoExtensao"));
        assertEquals(0, contar("Requisito"));
        assertEquals("T1", valor("SELECT GROUP_CONCAT(nome) FROM Teste"));
        assertEquals(0, contar("Gerir WHERE idProjecto = 2"));
    }

    /** "Alfa Web" starts with the removed active project's name. */
    @Test(timeout = 30000)
    public void removerOProjectoActivoActivaOPrimeiroQueResta() throws Exception {
        seleccionar("Beta");
        escrever(campo(janela, "panelGestaoProjectos"), "txtNome", "Alfa Web");
        // Beta, renamed so its name begins with Alfa's, must become active once Alfa, the active
        // project, is removed.
        seleccionar("Alfa");
        clicar(janela, "jbtnRemover");
        clicarSemPrenderEventos(janela, "jbtnAdicionarCasoUso");
        assertEquals("[CU2, Novo Caso de Uso 1]", filhos("Alfa Web", "Casos de Uso"));
        seleccionar("Alfa Web");
        clicar(janela, "jbtnRemover");
        // With no project left the report button is off and adding a use case adds nothing.
        assertFalse(activo(janela, "jbtnGerarRelatorio"));
        clicar(janela, "jbtnAdicionarCasoUso");
        assertEquals("[]", filhos());
    }

    @Test
    public void gravarPeloMenuEPorAltG() throws Exception {
        seleccionar("Beta");
        escrever(campo(janela, "panelGestaoProjectos"), "txtNome", "Beta 2");
        assertTrue(gravarActivo());
        final JTree arvore = campo(janela, "treeGestao");
        edt(new Runnable() {
            public void run() {
                // An Alt+G key press sent to the tree must save just as the button does.
                arvore.dispatchEvent(new KeyEvent(arvore, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.ALT_DOWN_MASK, KeyEvent.VK_G, 'g'));
            }
        });
        assertFalse(gravarActivo());
        assertEquals("Beta 2", valor("SELECT nome FROM Projecto WHERE id = 2"));
        escrever(campo(janela, "panelGestaoProjectos"), "txtNome", "Beta 3");
        // The menu item saves as well, and again turns the button off.
        clicar(janela, "jmiGravar");
        assertFalse(gravarActivo());
        assertEquals("Beta 3", valor("SELECT nome FROM Projecto WHERE id = 2"));
    }

    @Test
    public void relatorioMostraCadaTesteComORealizado() {
        clicar(janela, "jbtnGerarRelatorio");
        JanelaGerarRelatorio relatorio = janela(JanelaGerarRelatorio.class);
        JTable tabela = campo(relatorio, "jtblRelatorio");
        assertEquals(2, tabela.getRowCount());
        assertEquals("T1", tabela.getValueAt(0, 0).toString());
        for (int linha = 0; linha < 2; linha++) {
            // Each cell is prepared as the table would paint it. Row 0 (T1, done) must show the
            // success icon and row 1 (T2, not done) the fail icon, matched by the end of the
            // icon's text.
            JLabel celula = (JLabel) tabela.prepareRenderer(tabela.getCellRenderer(linha, 1), linha, 1);
            String icone = String.valueOf(celula.getIcon());
            assertTrue(icone, icone.endsWith(linha == 0 ? "agt_action_success.png" : "agt_action_fail1.png"));
        }
    }

    @Test
    public void logoutEVoltarAEntrarMantemOsTiposDeTeste() throws Exception {
        // Starting a new session first checks that the test types still work after logout; the
        // join proves that the saved tipo names an existing TipoTeste row.
        novaSessao();
        clicar(janela, "jbtnAdicionarTeste");
        assertEquals("[T1, T2, Novo Teste 1]", filhos("Alfa", "Testes"));
        clicar(janela, "jbtnGravar");
        assertEquals(1, contar("Teste t JOIN TipoTeste y ON y.id = t.tipo WHERE t.nome = 'Novo Teste 1'"));
        clicar(janela, "jmiSair");
        responder(JOptionPane.YES_OPTION);
        // Confirming the exit with YES must record exit code 0 exactly once.
        assertEquals("[0]", SAIDAS.toString());
    }
}
