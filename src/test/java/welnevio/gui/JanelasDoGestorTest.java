/*
 * Tests the windows opened from the manager's window: the project list with its orphan filter and
 * manager links, the lists of use cases without requirements and of requirements without use
 * cases, the users' data and the test types. preparar adds a second manager, Helena, with id 3, a
 * project 3 with no Gerir row, and for Alfa one linked and one unlinked use case and requirement,
 * then logs in as gestor. Changes made in the list windows are saved only by the manager window's
 * save button, which tests press after closing them. The users' data and test type windows save
 * through their own buttons.
 */
package welnevio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static welnevio.Apoio.*;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 18 to 23: the lists, the users' data and the test types, opened from the manager's window.
 */
public class JanelasDoGestorTest {

    private JanelaGestao janela;

    @Before
    public void preparar() throws Exception {
        repor();
        // Helena's fixed id 3 makes her the only other manager, and the Gerir check below expects
        // the gestor's id 2 beside project 3.
        executar("INSERT INTO Utilizador (id, nome, sexo, u_username, u_password, tipo) VALUES (3, 'Helena', 'F', 'helena', MD5('helena'), 'G')");
        executar("INSERT INTO Projecto VALUES (1, 'Alfa', ''), (2, 'Beta', ''), (3, 'Orfão', '')");
        executar("INSERT INTO Gerir VALUES (2, 1), (2, 2)");
        // CU3 and R3 have no Associado row, so they are the entries that the two unlinked lists
        // show.
        executar("INSERT INTO CasoUso VALUES (1, 'CU1', '', 1), (3, 'CU3', '', 1)");
        executar("INSERT INTO Requisito VALUES (1, 'R1', 1, 1, 1, '', 1), (3, 'R3', 2, 2, 2, '', 1)");
        executar("INSERT INTO Teste VALUES (1, 'T1', 1, 1, 1), (2, 'T2', 2, 0, 1)");
        executar("INSERT INTO Associado VALUES (1, 1)");
        janela = entrar("gestor", "gestor", JanelaGestao.class);
    }

    @After
    public void fechar() {
        fecharJanelas();
    }

    @Test
    public void listarProjectosFiltrarOrfaosEGerirGestores() throws Exception {
        clicar(janela, "jmiListarProjectos");
        JanelaListarProjectos lista = janela(JanelaListarProjectos.class);
        assertEquals("[Alfa, Beta, Orfão]", lista(lista, "jlstProjectos"));
        clicar(lista, "jckbFiltroOrfaos");
        // The orphan filter leaves only the project with no Gerir row.
        assertEquals("[Orfão]", lista(lista, "jlstProjectos"));
        assertEquals("[Helena, Gestor]", lista(lista, "jlstMembrosExistentes"));
        seleccionarNaLista(lista, "jlstMembrosExistentes", "Helena");
        clicar(lista, "jbtnAdicionarAssociado");
        seleccionarNaLista(lista, "jlstMembrosExistentes", "Gestor");
        clicar(lista, "jbtnAdicionarAssociado");
        seleccionarNaLista(lista, "jlstMembrosAssociados", "Helena");
        // Helena is linked and then unlinked, so only Gestor's link must reach the database.
        clicar(lista, "jbtnRemoverAssociado");
        assertEquals("[Gestor]", lista(lista, "jlstMembrosAssociados"));
        clicar(lista, "jbtnFechar");
        // Closing the list window leaves its changes pending and the manager window's save button
        // turned on.
        assertTrue(activo(janela, "jbtnGravar"));
        clicar(janela, "jbtnGravar");
        assertEquals("2:3", valor("SELECT GROUP_CONCAT(idGestor, ':', idProjecto) FROM Gerir WHERE idProjecto = 3"));
    }

    @Test
    public void casosDeUsoSemRequisitosLigamRequisitos() throws Exception {
        clicar(janela, "jmiListarCUSemR");
        JanelaListarCUSemR lista = janela(JanelaListarCUSemR.class);
        // Only CU3 lacks a requirement, while both requirements are offered, R1 included, even
        // though it already has a use case.
        assertEquals("[CU3]", lista(lista, "jlstCasosUso"));
        assertEquals("[R1, R3]", lista(lista, "jlstRequisitosExistentes"));
        seleccionarNaLista(lista, "jlstRequisitosExistentes", "R3");
        clicar(lista, "jbtnAdicionarAssociacao");
        assertEquals("[R3]", lista(lista, "jlstRequisitosAssociados"));
        clicar(lista, "jbtnFechar");
        clicar(janela, "jbtnGravar");
        assertEquals(1, contar("Associado WHERE idCasoUso = 3 AND idRequisito = 3"));
    }

    @Test
    public void requisitosSemCasosDeUsoLigamCasosETestes() throws Exception {
        clicar(janela, "jmiListarRSemCU");
        JanelaListarRSemCU lista = janela(JanelaListarRSemCU.class);
        // R3 is the only requirement with no use case.
        assertEquals("[R3]", lista(lista, "jlstRequisitos"));
        seleccionarNaLista(lista, "jlstRequisitos", "R3");
        seleccionarNaLista(lista, "jlstCasosExistentes", "CU1");
        clicar(lista, "jbtnAdicionarAssociacaoCasoUso");
        seleccionarNaLista(lista, "jlstTestesExistentes", "T2");
        clicar(lista, "jbtnAdicionarAssociacaoTeste");
        assertEquals("[T2]", lista(lista, "jlstTestesAssociados"));
        clicar(lista, "jbtnFechar");
        assertTrue(activo(janela, "jbtnGravar"));
        clicar(janela, "jbtnGravar");
        assertEquals(1, contar("Associado WHERE idCasoUso = 1 AND idRequisito = 3"));
        assertEquals(1, contar("Satisfazer WHERE idTeste = 2 AND idRequisito = 3"));
    }

    @Test
    public void dadosDosUtilizadoresSoEditamOProprioEGuardam() throws Exception {
        clicar(janela, "jmiDadosUtilizadores");
        JanelaDadosUtilizadores dados = janela(JanelaDadosUtilizadores.class);
        assertEquals("[Administrador, Helena, Gestor]", lista(dados, "jlstListaUtilizadores"));
        seleccionarNaLista(dados, "jlstListaUtilizadores", "Helena");
        // Another manager's record is shown read-only; only the logged-in user's own record can be
        // edited.
        assertFalse(((JTextComponent) campo(dados, "jtfEmail")).isEditable());
        seleccionarNaLista(dados, "jlstListaUtilizadores", "Gestor");
        escrever(dados, "jtfEmail", "gestora@exemplo.pt");
        assertTrue(activo(dados, "jbtnGuardar"));
        clicar(dados, "jbtnGuardar");
        assertFalse(activo(dados, "jbtnGuardar"));
        // with no entry selected the form is locked again
        final JList lista = campo(dados, "jlstListaUtilizadores");
        edt(new Runnable() {
            public void run() {
                lista.clearSelection();
            }
        });
        assertFalse(((JTextComponent) campo(dados, "jtfEmail")).isEditable());
        assertEquals("gestora@exemplo.pt", valor("SELECT email FROM Utilizador WHERE u_username = 'gestor' AND u_password = MD5('gestor')"));
    }

    @Test
    public void dadosPessoaisPelaBarraEPeloMenuAbremOsDoProprio() throws Exception {
        clicar(janela, "jbtnVerDadosPessoais");
        JanelaDadosUtilizadores dados = janela(JanelaDadosUtilizadores.class);
        // The personal data button opens the form on the logged-in user's own record.
        assertEquals("Gestor", texto(dados, "jtfNome"));
        escrever(dados, "jtfNome", "Gestora");
        clicar(dados, "jrbSexoMasculino");
        clicar(dados, "jbtnGuardar");
        clicar(dados, "jbtnFechar");
        // The male radio button stores M in sexo.
        assertEquals("Gestora M", valor("SELECT CONCAT(nome, ' ', sexo) FROM Utilizador WHERE id = 2"));
        clicar(janela, "jmiAlterarDadosPessoais");
        // The menu item opens the same form, which now reads the saved name.
        assertEquals("Gestora", texto(janela(JanelaDadosUtilizadores.class), "jtfNome"));
    }

    @Test
    public void tiposDeTesteAdicionarEditarEApagar() throws Exception {
        clicar(janela, "jmiGerirTiposTeste");
        JanelaGestaoTiposTeste tipos = janela(JanelaGestaoTiposTeste.class);
        seleccionarNaLista(tipos, "jlstListaTestes", "Unitário");
        escrever(tipos, "jtfNome", "Unidade");
        assertTrue(activo(tipos, "jbtnAplicar"));
        // A new type is added while the rename of Unitário is still pending, and a single Aplicar
        // writes both.
        clicar(tipos, "jtbnNovoTeste");
        escrever(tipos, "jtaDescricao", "Desempenho");
        clicar(tipos, "jbtnAplicar");
        assertFalse(activo(tipos, "jbtnAplicar"));
        assertEquals("Unidade", valor("SELECT nome FROM TipoTeste WHERE id = 1"));
        assertEquals("Novo Tipo 1", valor("SELECT nome FROM TipoTeste WHERE descricao = 'Desempenho'"));

        seleccionarNaLista(tipos, "jlstListaTestes", "Unidade");
        clicar(tipos, "jbtnApagar");
        // A type still used by a test cannot be deleted; T1 uses type 1.
        assertEquals("Existem testes criados com o tipo seleccionado.", responder(JOptionPane.OK_OPTION));
        // A second new type is added before the saved Novo Tipo 1 is deleted, so after Aplicar
        // only ids 1, 2 and this new type's id remain.
        clicar(tipos, "jtbnNovoTeste");
        seleccionarNaLista(tipos, "jlstListaTestes", "Novo Tipo 1");
        clicar(tipos, "jbtnApagar");
        clicar(tipos, "jbtnAplicar");
        // With ids 1, 2 and 4 left, a new type's id must not be the count plus one.
        clicar(tipos, "jtbnNovoTeste");
        clicar(tipos, "jbtnAplicar");
        // Ordered by id, the last new type comes after Novo Tipo 2, which shows that it got a
        // fresh id and not 3 plus one.
        assertEquals("Unidade,Integração,Novo Tipo 2,Novo Tipo 3", valor("SELECT GROUP_CONCAT(nome ORDER BY id) FROM TipoTeste"));
    }

    @Test
    public void semTiposDeTesteApagarNaoApagaNada() throws Exception {
        // Windows are closed before the rows are deleted and the login is repeated, so the type
        // window opens on an empty table. Tests are deleted first because they refer to types.
        fecharJanelas();
        executar("DELETE FROM Teste");
        executar("DELETE FROM TipoTeste");
        janela = entrar("gestor", "gestor", JanelaGestao.class);
        clicar(janela, "jmiGerirTiposTeste");
        JanelaGestaoTiposTeste tipos = janela(JanelaGestaoTiposTeste.class);
        // Clicked through edt, a throw fails the test.
        clicarRato(tipos, "jbtnApagar");
        // The list stays empty after the delete, and nothing was thrown.
        assertEquals("[]", lista(tipos, "jlstListaTestes"));
    }
}
