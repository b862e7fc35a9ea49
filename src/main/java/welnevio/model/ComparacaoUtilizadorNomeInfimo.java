package welnevio.model;

import welnevio.utils.ComparacaoInfimo;

/**
 * Compara utilizadores pelo seu nome, e fornece um elemento ínfimo.
 */
public class ComparacaoUtilizadorNomeInfimo extends ComparacaoUtilizadorNome implements ComparacaoInfimo {
    @Override
    public Object infimo() {
        // An empty name. Under compareTo it sorts before, or equal to, any name.
        return new Utilizador("", Utilizador.INDEFINIDO);
    }
}
