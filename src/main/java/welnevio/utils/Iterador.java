package welnevio.utils;

import java.util.NoSuchElementException;

/**
 * Representa o tipo de dados para um obeto que permite iterar
 * sobre uma coleção de elementos. 
 * Nota: os elementos devem ser apresentados pela sua ordem natural
 * 
 */
public interface Iterador {

    /**
     * "Exceção" que deve ser lançado caso se tente obter
     * o corrente elemento e este não seja válido
     */
    public static final NoSuchElementException ELEMENTO_INVALIDO = new NoSuchElementException();
    
    /**
     * Determina se é possível avançar para o próximo elemento
     * 
     * @return <code>true</code> se for possível, <code>false</code>
     * em caso contrário
     */
    public boolean podeAvancar();

    /**
     * Devole o valor do elemento atual.
     * O elemento fica marcado como inválido
     * 
     * @return valor do elemento atual
     */
    public Object avancar();

    /**
     * Marca o elemento atual como inválido
     */
    public void reiniciar();

    /**
     * Devolve o elemento atual
     * Nota: se o elemento for inválido, és lançado a excepção
     * <code>ELEMENTO_INVALIDO</code>. Em caso contrário o
     * método devolve o elemento atual sem marcá-lo como inválido
     * 
     * @return valor do elemento atual ou <code>null</code>
     * se o iterador tenha chegado ao fim dos elementos
     */
    public Object corrente();
}
