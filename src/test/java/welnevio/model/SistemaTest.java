/*
 * Exercises Sistema against a MySQL test database, reading the tables back after each save.
 * preparar resets the data and inserts one project with two use cases, one requirement and two
 * tests, plus a second manager. It then opens the connection and builds a fresh Sistema. Each test
 * changes the model through Sistema, calls gravar, and checks the rows with contar and valor. Most
 * tests log in first through entrarComoGestor, since project 1 and its items are reached through
 * the authenticated Gestor.
 */
package welnevio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welnevio.Apoio.*;

import org.junit.Before;
import org.junit.Test;

import welnevio.utils.Ligacao;

/**
 * The rules behind the links and the removals: associate, dissociate, associate-all and their
 * saving.
 */
public class SistemaTest {

    private Sistema sistema;
    private Projecto projecto;

    @Before
    public void preparar() throws Exception {
        repor();
        executar("INSERT INTO Utilizador (id, nome, sexo, u_username, u_password, tipo) VALUES (3, 'Helena', 'F', 'helena', MD5('helena'), 'G')");
        executar("INSERT INTO Projecto VALUES (1, 'Alfa', '')");
        // Gerir columns are (idGestor, idProjecto), so this row makes user 2 the manager of
        // project 1.
        executar("INSERT INTO Gerir VALUES (2, 1)");
        executar("INSERT INTO CasoUso VALUES (1, 'CU1', '', 1), (2, 'CU2', '', 1)");
        executar("INSERT INTO Requisito VALUES (1, 'R1', 1, 1, 1, '', 1)");
        executar("INSERT INTO Teste VALUES (1, 'T1', 1, 1, 1), (2, 'T2', 2, 0, 1)");
        // Associado columns are (idCasoUso, idRequisito): CU1 already holds R1 before any test
        // runs.
        executar("INSERT INTO Associado VALUES (1, 1)");
        Ligacao.ligar("com.mysql.jdbc.Driver", "jdbc:mysql://localhost:3306/requirements_manager_test", "requirements", "requirements");
        sistema = new Sistema();
    }

    /**
     * Throws ClassCastException if the "gestor" login does not yield a Gestor; getProjecto(1) is
     * the project seeded in preparar.
     */
    private void entrarComoGestor() {
        projecto = ((Gestor) sistema.autenticar("gestor", "gestor")).getProjecto(1);
    }

    @Test
    public void associarTodosLigaSoOsQueFaltamEDesassociarTodosDesligaOs() throws Exception {
        entrarComoGestor();
        Requisito r = projecto.getRequisito(1);
        // CU1 is already linked, so only CU2 is added; the link is two-sided, as the check on
        // CU2's requirements shows.
        assertTrue(sistema.associarTodosCasosUso(r));
        assertTrue(sistema.associarTodosTestes(r));
        assertEquals("[CU1, CU2]", r.getCasosUso().toString());
        assertEquals("[R1]", projecto.getCasoUso(2).getRequisitos().toString());
        sistema.gravar();
        // Two rows, not three: the seeded (1, 1) row is not written a second time.
        assertEquals(2, contar("Associado WHERE idRequisito = 1"));
        assertEquals(2, contar("Satisfazer WHERE idRequisito = 1"));

        assertTrue(sistema.desassociarTodosCasosUso(r));
        assertTrue(sistema.desassociarTodosTestes(r));
        assertEquals("[]", r.getCasosUso().toString());
        sistema.gravar();
        // R1 is the only requirement, so dissociating all of its links empties both tables.
        assertEquals(0, contar("Associado"));
        assertEquals(0, contar("Satisfazer"));
    }

    @Test
    public void associarTodosDoCasoDeUsoEDesassociarTodos() throws Exception {
        entrarComoGestor();
        CasoUso c = projecto.getCasoUso(2);
        assertTrue(sistema.associarTodos(c));
        sistema.gravar();
        // Associating all from the use case's side links it to every requirement of its project,
        // here only R1.
        assertEquals(1, contar("Associado WHERE idCasoUso = 2 AND idRequisito = 1"));
        assertTrue(sistema.desassociarTodos(c));
        sistema.gravar();
        // Only CU2's links go; the seeded CU1–R1 row survives as "1:1".
        assertEquals("1:1", valor("SELECT GROUP_CONCAT(idCasoUso, ':', idRequisito) FROM Associado"));
    }

    @Test
    public void associarTodosOsGestoresAoProjectoEDesassociarTodos() throws Exception {
        entrarComoGestor();
        assertTrue(sistema.associarTodos(projecto));
        // Both managers, users 2 and 3, now manage the project.
        assertEquals(2, projecto.getListaGestores().size());
        sistema.gravar();
        assertEquals("2,3", valor("SELECT GROUP_CONCAT(idGestor ORDER BY idGestor) FROM Gerir WHERE idProjecto = 1"));
        assertTrue(sistema.desassociarTodos(projecto));
        sistema.gravar();
        assertEquals(0, contar("Gerir"));
    }

    @Test
    public void associarEDesassociarAntesDeGravarNaoEscreveNada() throws Exception {
        entrarComoGestor();
        CasoUso c = projecto.getCasoUso(2);
        Requisito r = projecto.getRequisito(1);
        sistema.associar(c, r);
        // An association undone before gravar cancels out, so saving writes no row for CU2.
        assertTrue(sistema.desassociar(c, r));
        sistema.gravar();
        assertEquals(0, contar("Associado WHERE idCasoUso = 2"));
    }

    @Test
    public void umTipoGravadoComOutroIdSegueOIdDaBaseDeDados() throws Exception {
        // No test then uses type 2, which lets it be removed.
        executar("UPDATE Teste SET tipo = 1");
        entrarComoGestor();
        for (TipoTeste t : sistema.getTiposTeste())
            if (t.getId() == 2)
                sistema.removerTipoTeste(t);
        sistema.gravar();
        TipoTeste novo = new TipoTeste(2, "Sistema", "", true, false);
        sistema.adicionarTipoTeste(novo);
        sistema.gravar();
        // The id given to the constructor is replaced by the database's: type 2 was deleted, yet
        // the new row gets 3, not 2.
        assertEquals(3, novo.getId());
        projecto.getTeste(1).setTipo(novo);
        sistema.gravar();
        sistema.logout();
        entrarComoGestor();
        // After logout and a fresh login, test 1's type is resolved by id 3 and prints its name.
        assertEquals("Sistema", String.valueOf(projecto.getTeste(1).getTipo()));

        // Test 1 is moved back to the first type before novo is removed, so no test is left
        // pointing at it.
        projecto.getTeste(1).setTipo(sistema.getTiposTeste().getFirst());
        sistema.removerTipoTeste(novo);
        sistema.gravar();
        assertEquals("[Unitário]", sistema.getTiposTeste().toString());
        assertEquals(0, contar("TipoTeste WHERE id = 3"));
    }

    @Test
    public void removerGestorApagaOsSeusProjectosGeridos() throws Exception {
        sistema.autenticar("admin", "admin");
        for (Utilizador u : sistema.getUtilizadores())
            if (u.getUsername().equals("gestor"))
                sistema.removerUtilizador(u);
        sistema.gravar();
        assertEquals(0, contar("Utilizador WHERE u_username = 'gestor'"));
        // Removing the manager also deletes its Gerir rows; Helena had none, so the table ends
        // empty.
        assertEquals(0, contar("Gerir"));
        // A user added and removed before any save has nothing to delete.
        Utilizador novo = new Utilizador("Novo", Utilizador.INDEFINIDO);
        sistema.adicionarUtilizador(novo);
        sistema.removerUtilizador(novo);
        assertTrue(novo.gravar());
    }

    @Test
    public void osProjectosDoGestorCarregamESeRecarregamCadaUmUmaVez() throws Exception {
        executar("INSERT INTO Projecto VALUES (2, 'Beta', ''), (3, 'Gama', '')");
        // User 2 gets project 2 and user 3 gets project 3.
        executar("INSERT INTO Gerir VALUES (2, 2), (3, 3)");
        entrarComoGestor();
        // the second project's loading does not link the first one's requirement again
        assertEquals("[CU1]", projecto.getRequisito(1).getCasosUso().toString());
        // Called twice so the second reload must still list each project once.
        sistema.getProjectos(true);
        assertEquals("[Alfa, Beta, Gama]", sistema.getProjectos(true).toString());
        for (Utilizador u : sistema.getUtilizadores())
            if (u instanceof Gestor)
                assertEquals(u.getNome(), u == sistema.getUtilizadorAutenticado() ? "[Alfa, Beta]" : "[Gama]", ((Gestor) u).getTodosProjectos().toString());
    }

    @Test
    public void umCasoDeUsoMudadoDeProjectoGravaONovoProjecto() throws Exception {
        executar("INSERT INTO Projecto VALUES (2, 'Beta', '')");
        executar("INSERT INTO Gerir VALUES (2, 2)");
        entrarComoGestor();
        projecto.getCasoUso(1).setProjecto(((Gestor) sistema.getUtilizadorAutenticado()).getProjecto(2));
        sistema.gravar();
        // Saving writes the use case's new project id, 2, in place of 1.
        assertEquals("2", valor("SELECT idProjecto FROM CasoUso WHERE id = 1"));
    }
}
