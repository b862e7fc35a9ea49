package welnevio.utils;

/**
 * Lista simples circular com nó base. O nó base guarda o elemento limite da
 * comparação (<code>ComparacaoInfimo.infimo()</code>) e fecha o círculo: o
 * último nó aponta para a base e a base aponta para o primeiro.
 * Os elementos são mantidos pela ordem dada pela comparação.
 * 
 */
public class ListaSimplesCircularBaseLimite implements ListaSimplesADT {

    /**
     * Nó da lista
     */
    private static class No {
        private Object elemento;
        private No seguinte;

        private No(Object elemento, No seguinte) {
            this.elemento = elemento;
            this.seguinte = seguinte;
        }
    }

    private ComparacaoInfimo comparacao;
    private No base;
    private int numElementos;

    /**
     * Cria uma lista vazia ordenada pela comparação indicada
     * 
     * @param comparacao comparação que ordena os elementos e fornece o limite da base
     */
    public ListaSimplesCircularBaseLimite(ComparacaoInfimo comparacao) {
        this.comparacao = comparacao;
        base = new No(comparacao.infimo(), null);
        removerTodos();
    }

    /**
     * Insere o elemento depois de todos os que não lhe são superiores
     */
    public void inserir(Object elemento) {
        No anterior = base;
        while (anterior.seguinte != base
                && comparacao.comparar(anterior.seguinte.elemento, elemento) <= 0) {
            anterior = anterior.seguinte;
        }
        anterior.seguinte = new No(elemento, anterior.seguinte);
        numElementos++;
    }

    public boolean remover(Object elemento) {
        No anterior = procurarAnterior(elemento);
        if (anterior == null) {
            return false;
        }
        anterior.seguinte = anterior.seguinte.seguinte;
        numElementos--;
        return true;
    }

    public void removerTodos() {
        base.seguinte = base;
        numElementos = 0;
    }

    public boolean vazia() {
        return numElementos == 0;
    }

    /**
     * @return iterador cujo elemento atual é o encontrado, ou <code>null</code>
     * se o elemento não estiver na lista
     */
    public Iterador consultar(Object elemento) {
        No anterior = procurarAnterior(elemento);
        return anterior == null ? null : new IteradorLista(anterior.seguinte);
    }

    /**
     * @exception IndexOutOfBoundsException se o índice não estiver entre 0 e
     * <code>numElementos() - 1</code>
     */
    public Object consultar(int indice) {
        if (indice < 0 || indice >= numElementos) {
            throw new IndexOutOfBoundsException("Índice inválido: " + indice);
        }
        No atual = base.seguinte;
        for (int i = 0; i < indice; i++) {
            atual = atual.seguinte;
        }
        return atual.elemento;
    }

    public int numElementos() {
        return numElementos;
    }

    public Iterador iteradorLista() {
        return new IteradorLista(base.seguinte);
    }

    /*
     * Devolve o nó anterior ao primeiro que guarda o elemento, ou null se não existir
     */
    private No procurarAnterior(Object elemento) {
        for (No anterior = base; anterior.seguinte != base; anterior = anterior.seguinte) {
            if (anterior.seguinte.elemento.equals(elemento)) {
                return anterior;
            }
        }
        return null;
    }

    /**
     * Iterador que percorre a lista desde um nó até à base
     */
    private class IteradorLista implements Iterador {

        private No atual;
        private boolean valido;

        private IteradorLista(No inicio) {
            atual = inicio;
            valido = true;
        }

        public boolean podeAvancar() {
            return (valido ? atual : atual.seguinte) != base;
        }

        public Object avancar() {
            if (!valido) {
                atual = atual.seguinte;
            }
            if (atual == base) {
                throw ELEMENTO_INVALIDO;
            }
            valido = false;
            return atual.elemento;
        }

        public void reiniciar() {
            valido = false;
        }

        public Object corrente() {
            if (atual == base) {
                return null;
            }
            if (!valido) {
                throw ELEMENTO_INVALIDO;
            }
            return atual.elemento;
        }
    }
}
