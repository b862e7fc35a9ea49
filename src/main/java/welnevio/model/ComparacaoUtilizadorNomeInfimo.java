package welnevio.model;

import welnevio.utils.ComparacaoInfimo;

/**
 * Compara utilizadores pelo seu nome, e fornece um elemento ínfimo.
 */
public class ComparacaoUtilizadorNomeInfimo extends ComparacaoUtilizadorNome implements ComparacaoInfimo {
    @Override
    public Object infimo() {
        // A name made only of lowercase 'z'. Under compareTo it sorts after any name that starts
        // with a letter below 'z'.
        return new Utilizador("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz", 3);
    }
}
