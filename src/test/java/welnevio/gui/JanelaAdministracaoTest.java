/*
 * Drives the administrator's window through the Apoio helpers and checks both the user list it
 * shows and the rows of the Utilizador table. Each test starts from preparar, which adds a manager
 * named Carla and logs in as admin, and ends with fechar closing every window. Actions go to
 * components found by name, and results are read back through lista, valor and contar, or by
 * logging in again with the changed credentials. Dialogs are answered with responder, whose
 * returned text is compared with the expected message.
 */
package welnevio.gui;

import static org.junit.Assert.assertEquals;
import static welnevio.Apoio.*;

import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 3 to 8: the administrator's window.
 */
public class JanelaAdministracaoTest {

    private JanelaAdministracao janela;

    @Before
    public void preparar() throws Exception {
        repor();
        // SAIDAS is cleared because tests compare it with "[0]" after an exit, and entries left by
        // an earlier test would break that comparison.
        SAIDAS.clear();
        // Carla gives three users, so the list starts as [Administrador, Carla, Gestor] and a
        // rename has a middle entry to move past.
        executar("INSERT INTO Utilizador (nome, sexo, u_username, u_password, tipo) VALUES ('Carla', 'F', 'carla', MD5('carla'), 'G')");
        janela = entrar("admin", "admin", JanelaAdministracao.class);
    }

    @After
    public void fechar() {
        fecharJanelas();
    }

    private void seleccionar(String nome) {
        seleccionarNaLista(janela, "jlstListaUtilizadores", nome);
    }

    private String nomes() {
        return lista(janela, "jlstListaUtilizadores");
    }

    @Test
    public void listaMantemOrdemDosNomesDepoisDeRenomear() {
        assertEquals("[Administrador, Carla, Gestor]", nomes());
        // Renaming Gestor to Bruno moves it from last to second place, so the list must be sorted
        // again after the save.
        seleccionar("Gestor");
        escrever(janela, "jtfNome", "Bruno");
        clicar(janela, "jbtnGravar");
        assertEquals("[Administrador, Bruno, Carla]", nomes());
    }

    @Test
    public void adicionarUtilizadorGravaOEleEntraDepoisDeRenomeado() throws Exception {
        seleccionar("Carla");
        clicar(janela, "jbtnAdicionarUtilizador");
        // A new user starts with no type and no sex chosen, even though Carla, a manager, was
        // selected just before.
        assertEquals(null, ((ButtonGroup) campo(janela, "btgTipoUtilizador")).getSelection());
        assertEquals(null, ((ButtonGroup) campo(janela, "btgSexo")).getSelection());
        escrever(janela, "jtfNome", "Daniel");
        escrever(janela, "jtfUsername", "daniel");
        escrever(janela, "jpfPassword", "segredo");
        clicar(janela, "jrbTipoGestor");
        clicar(janela, "jbtnGravar");
        // The second save must update the row the first save inserted; the query checks that
        // username, password hash, type and the new name all sit on one row.
        escrever(janela, "jtfNome", "Daniela");
        clicar(janela, "jbtnGravar");
        assertEquals("G", valor("SELECT tipo FROM Utilizador WHERE u_username = 'daniel' AND u_password = MD5('segredo') AND nome = 'Daniela'"));
        entrar("daniel", "segredo", JanelaGestao.class);
    }

    @Test
    public void renomearUmDeDoisNovosMantemOSeleccionado() {
        // Two adds in a row give Utilizador1 and a second new entry, which stays selected. Focus
        // entering and leaving jtfNome commits the name, so only that second entry becomes Bruno
        // and must stay selected after the list is sorted.
        clicar(janela, "jbtnAdicionarUtilizador");
        clicar(janela, "jbtnAdicionarUtilizador");
        entrarNoCampo(janela, "jtfNome");
        escrever(janela, "jtfNome", "Bruno");
        sairDoCampo(janela, "jtfNome");
        assertEquals("[Administrador, Bruno, Carla, Gestor, Utilizador1]", nomes());
        assertEquals("Bruno", String.valueOf(((JList) campo(janela, "jlstListaUtilizadores")).getSelectedValue()));
    }

    @Test
    public void editarUtilizadorVerificaOEmailEGravaSemMudarAPalavraPasse() throws Exception {
        seleccionar("Carla");
        escrever(janela, "jtfEmail", "carla-exemplo");
        sairDoCampo(janela, "jtfEmail");
        clicar(janela, "jbtnGravar");
        // carla-exemplo is rejected on save with a dialog, and the column must stay NULL.
        assertEquals("E-mail inválido", responder(JOptionPane.OK_OPTION));
        assertEquals(null, valor("SELECT email FROM Utilizador WHERE u_username = 'carla'"));
        escrever(janela, "jtfEmail", "carla@exemplo.pt");
        sairDoCampo(janela, "jtfEmail");
        clicar(janela, "jbtnGravar");
        assertEquals("carla@exemplo.pt", valor("SELECT email FROM Utilizador WHERE u_username = 'carla'"));
        // Logging in with the old password shows that saving other fields leaves the stored hash
        // as it was.
        entrar("carla", "carla", JanelaGestao.class);
    }

    @Test
    public void removerUtilizadorApagaODaBaseDeDados() throws Exception {
        seleccionar("Carla");
        clicar(janela, "jbtnRemoverUtilizador");
        seleccionar("Gestor");
        escrever(janela, "jtfNome", "Abel");
        clicar(janela, "jbtnGravar");
        assertEquals("[Abel, Administrador]", nomes());
        // Removing row 0 leaves nothing selected. Clicked through edt, a throw fails the test.
        clicar(janela, "jbtnRemoverUtilizador");
        // Typing into the form with nothing selected, then removing and saving by mouse, must
        // still leave only Administrador, with both the carla and gestor rows deleted.
        escrever(janela, "jtfEmail", "abel@exemplo.pt");
        clicarRato(janela, "jbtnRemoverUtilizador");
        clicarRato(janela, "jbtnGravar");
        assertEquals("[Administrador]", nomes());
        assertEquals(0, contar("Utilizador WHERE u_username IN ('carla', 'gestor')"));
    }

    @Test
    public void reiniciarPalavraPasseMostraANovaComQueEleEntra() throws Exception {
        seleccionar("Carla");
        clicar(janela, "jbtnReiniciarPalavraPasse");
        String mensagem = responder(JOptionPane.OK_OPTION);
        clicar(janela, "jbtnGravar");
        // The new password is taken as the message's last word, so the dialog text must end with
        // it after a space.
        entrar("carla", mensagem.substring(mensagem.lastIndexOf(' ') + 1), JanelaGestao.class);
    }

    @Test
    public void logoutVoltaAAutenticacaoEOAdministradorContinuaUnico() throws Exception {
        // The login window is taken from the admin window before logout, so autenticar can reach
        // it afterwards.
        JanelaAutenticacao login = campo(janela, "autenticacao");
        clicar(janela, "jmiLogout");
        autenticar(login, "admin", "admin");
        janela = janela(JanelaAdministracao.class);
        seleccionar("Administrador");
        escrever(janela, "jtfNome", "Administradora");
        clicar(janela, "jbtnGravar");
        // A second admin row would show up as two names joined by a comma, so one name proves the
        // administrator is still unique.
        assertEquals("Administradora", valor("SELECT GROUP_CONCAT(nome) FROM Utilizador WHERE u_username = 'admin'"));
        entrar("admin", "admin", JanelaAdministracao.class);
        clicar(janela, "jmiSair");
        responder(JOptionPane.YES_OPTION);
        // Confirming the exit with YES must record exit code 0 exactly once.
        assertEquals("[0]", SAIDAS.toString());
    }
}
