package welnevio.utils;

/**
 * Representa o tipo de dados para uma coleção de dados em
 * que não há relevância a ordem em que os objetos estão
 * inseridos, nem o número de objetos da coleção pré-definido
 * 
 */
public interface ListaSimplesADT {

    /**
     * Insere um elemento na lista
     * @param elemento elemento a ser inserido
     */
    public void inserir(Object elemento);

    /**
     * Remove um elemento da lista
     * @param elemento elemento a remover
     * @return <code>true</code> se foi removido, <code>false</code> em caso contrário
     */
    public boolean remover(Object elemento);
    
    /**
     * Remove todos os elementos da lista 
     */
    public void removerTodos();

    /**
     * Determina se a lista está vazia
     * @return <code>true</code> se a lista está vazia,
     * <code>false</code> em caso contrário
     */
    public boolean vazia();

    /**
     * Procura um elemento na lista
     * @param elemento elemento a procurar
     * @return iterador para o elemento encontrado
     */
    public Iterador consultar(Object elemento);

    /**
     * Consulta um elemento específico da lista
     * @param indice posição na lista
     * @return objeto na posição especificada
     */
    public Object consultar(int indice);

    /**
     * Devolve o número de elementos da lista
     * @return número
     */
    public int numElementos();
    
    /**
     * Devolve um iterador para a lista
     * @return iterador da lista
     */
    public Iterador iteradorLista();
}
