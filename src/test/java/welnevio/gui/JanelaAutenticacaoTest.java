/*
 * Checks the program's start-up and the login window. main must open the login connected to the
 * test database, an unreachable host must show an error and exit, each role must open its own
 * window, and empty or wrong credentials must be refused while the login stays open. Exits are
 * observed through SAIDAS, which is cleared before each test.
 */
package welnevio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static welnevio.Apoio.*;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import welnevio.WelneVio;
import welnevio.utils.Ligacao;

/**
 * Jobs 1 and 2: the start, and the login with its rejections.
 */
public class JanelaAutenticacaoTest {

    @Before
    public void preparar() throws Exception {
        repor();
        SAIDAS.clear();
    }

    @After
    public void fechar() {
        fecharJanelas();
    }

    @Test
    public void arrancarAbreAutenticacaoLigadaABaseDeDados() throws Exception {
        // The connection is closed first so main has to open a new one, which gives the catalogue
        // check below its meaning.
        Ligacao.fechar();
        WelneVio.main(new String[0]);
        JanelaAutenticacao login = janela(JanelaAutenticacao.class);
        assertTrue(login.isShowing());
        assertEquals("requirements_manager_test", Ligacao.getConnection().getCatalog());
    }

    @Test
    public void semBaseDeDadosMostraErroESai() {
        Hashtable<String, String> dados = campo(new WelneVio(), "dados");
        // HOST is pointed at an unreachable port, and the old value is put back in finally so
        // later tests can connect again.
        String host = dados.put("HOST", "localhost:1");
        try {
            // The window is built on the event thread so the test thread stays free to answer the
            // error dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new JanelaAutenticacao().setVisible(true);
                }
            });
            assertEquals("Não foi possível ligar à base de dados.", responder(JOptionPane.OK_OPTION));
            esperar();
            assertEquals("[0]", SAIDAS.toString());
        } finally {
            dados.put("HOST", host);
        }
    }

    @Test
    public void gestorEAdministradorAbremAsSuasJanelas() {
        assertNotNull(entrar("gestor", "gestor", JanelaGestao.class));
        assertNotNull(entrar("admin", "admin", JanelaAdministracao.class));
    }

    @Test
    public void camposVaziosECredenciaisErradasSaoRecusados() {
        JanelaAutenticacao login = novaAutenticacao();
        autenticar(login, "", "x");
        assertEquals("O nome de utilizador é obrigatório.", responder(JOptionPane.OK_OPTION));
        autenticar(login, "gestor", "");
        assertEquals("A palavra-passe é obrigatória.", responder(JOptionPane.OK_OPTION));
        autenticar(login, "gestor", "errada");
        assertEquals("Utilizador ou palavra-passe inválidos.", responder(JOptionPane.OK_OPTION));
        // esperar lets queued events run before the check that the login window is still shown
        // after three refusals.
        esperar();
        assertTrue(login.isShowing());
    }

    @Test
    public void sairTerminaOPrograma() {
        clicar(novaAutenticacao(), "btnSair");
        assertEquals("[0]", SAIDAS.toString());
    }
}
