/*
 * Orders users by name with String.compareTo, rejecting any argument that is not a Utilizador.
 */
package welnevio.model;

import welnevio.utils.Comparacao;

/**
 * Compara utilizadores pelo seu nome.
 */
public class ComparacaoUtilizadorNome implements Comparacao {
    @Override
    public int comparar(Object o1, Object o2) {
        // The same reference, even two nulls, counts as equal before the type check.
        if (o1 == o2)
            return 0;

        if (o1 instanceof Utilizador && o2 instanceof Utilizador)
            return ((Utilizador)o1).getNome().compareTo(((Utilizador)o2).getNome());

        // Reached by a single null or any non-Utilizador argument.
        throw ERRO_COMPARACAO;
    }
}
