package welnevio.utils;

/**
 * Representa uma comparação em que exista um infimo definido
 * 
 */
public interface ComparacaoInfimo extends Comparacao{

    /**
     * Devolve o valor do infimo
     */
    public Object infimo();
}
