/*
 * Checks the ordered list built on a user-name comparator. Inserts keep the elements sorted
 * whatever order they arrive in, the iterator walks them front to back, and lookups go by index or
 * by element. The tests also pin down the failure cases: advancing past the end and indexing out
 * of range both throw. They also check that the comparator's infimo sorts before every name.
 */
package welnevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

import welnevio.model.ComparacaoUtilizadorNomeInfimo;
import welnevio.model.Utilizador;

/**
 * The ordered list that keeps the administrator's user list in name order.
 */
public class ListaSimplesCircularBaseLimiteTest {

    private final ListaSimplesCircularBaseLimite lista = new ListaSimplesCircularBaseLimite(new ComparacaoUtilizadorNomeInfimo());
    private final Utilizador carlos = new Utilizador("Carlos", Utilizador.GESTOR),
            ana = new Utilizador("Ana", Utilizador.GESTOR),
            bruno = new Utilizador("Bruno", Utilizador.ADMINISTRADOR),
            zeze = new Utilizador("zézé", Utilizador.GESTOR);

    /**
     * Collects the elements through podeAvancar and avancar, so every check sees the list in
     * iteration order.
     */
    private List<Object> percorrer() {
        List<Object> nomes = new ArrayList<Object>();
        Iterador it = lista.iteradorLista();
        while (it.podeAvancar())
            nomes.add(it.avancar());
        return nomes;
    }

    @Test
    public void inserirMantemAOrdemEOIteradorPercorreA() {
        // Inserted in scrambled order; lowercase "zézé" still ends last.
        for (Utilizador u : new Utilizador[] {zeze, carlos, ana, bruno})
            lista.inserir(u);
        assertEquals("[Ana, Bruno, Carlos, zézé]", percorrer().toString());
        assertEquals(4, lista.numElementos());
        // Indexes start at 0, so index 1 is the second name, Bruno.
        assertSame(bruno, lista.consultar(1));
    }

    @Test
    public void removerEConsultarPorElemento() {
        lista.inserir(carlos);
        lista.inserir(ana);
        assertTrue(lista.remover(carlos));
        // A second removal of the same element finds nothing and returns false.
        assertFalse(lista.remover(carlos));
        assertEquals("[Ana]", percorrer().toString());
        // Lookup by element returns a position whose corrente is the element itself, or null when
        // it is absent.
        assertSame(ana, lista.consultar(ana).corrente());
        assertNull(lista.consultar(bruno));
        lista.removerTodos();
        assertTrue(lista.vazia());
        assertFalse(lista.iteradorLista().podeAvancar());
    }

    @Test
    public void oInfimoNaoFicaDepoisDeNenhumNome() {
        ComparacaoUtilizadorNomeInfimo comparacao = new ComparacaoUtilizadorNomeInfimo();
        for (Utilizador u : new Utilizador[] {ana, zeze})
            assertTrue(comparacao.comparar(comparacao.infimo(), u) < 0);
    }

    @Test(expected = NoSuchElementException.class)
    public void avancarDepoisDoFimFalha() {
        lista.inserir(ana);
        Iterador it = lista.iteradorLista();
        it.avancar();
        // The single element was already consumed, so this second call throws.
        it.avancar();
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void consultarForaDosLimitesFalha() {
        lista.inserir(ana);
        // With one element the only valid index is 0.
        lista.consultar(1);
    }
}
