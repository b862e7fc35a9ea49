package welnevio.utils;

/**
 * Representa o tipo de dados para um objeto que efetua
 * comparação entre dois objetos
 * 
 */
public interface Comparacao {

    /**
     * "Exceção" que deve ser lançado caso ocorra erro
     * na comparação
     */
    public static final IllegalArgumentException ERRO_COMPARACAO = new IllegalArgumentException();
    
    /**
     * Compara dois elementos
     * 
     * @param obj1 primeiro elemento
     * @param obj2 segundo elemento
     * 
     * @return -1 se <code>obj1</code> for inferior a <code>obj2</code>,
     * 1 se <code>obj1</code> for superior a <code>obj2</code> ou
     * 0 se <code>obj1</code> for iqual a <code>obj2</code>
     * 
     * @exception IllegalArgumentException caso a comparação
     * não seja possível
     */
    public int comparar(Object obj1, Object obj2);

}
