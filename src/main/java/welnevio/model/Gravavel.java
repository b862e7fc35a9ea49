package welnevio.model;

import welnevio.model.listeners.GravavelListener;

/**
 * Interface em comum com todos os modelos gravados na base de dados.
 */
public interface Gravavel {
    /**
     * Grava o modelo de informação na base de dados VIA SQL.
     * Se o objecto está novo, então é escrito como um novo registo.
     * Se está removido, então é removido da base de dados.
     * @return {@code true} Se a operação de gravação foi realizada com sucesso.
     */
    boolean gravar();
    
    /**
     * Indicar que este modelo se encontra marcado para remoção da base de dados.
     */
    void marcarRemocao();
    
    /**
     * Verificar se o modelo de dados não está na base de dados.
     * Um modelo de dados é novo se ainda necessita de ser inserido na base de dados.
     * @return {@code true} se o modelo ainda não foi adicionado na base de dados. Neste caso, deve ser feito um INSERT SQL.
     */
    boolean isNew();
    
    /**
     * Verificar se o modelo de dados está marcado para ser removido da base de dados.
     * @return {@code true} Significa que o modelo deve ser removido com um DELETE SQL.
     */
    boolean isRemoved();
    
    /**
     * Alerta a sincronização de dados através de eventos.
     */
    void fireDataChanged();
    
    /**
     * Adiciona um listener à lista.
     * @param g Listener a adicionar.
     */
    void addListener(GravavelListener g);
    
    /**
     * Remove um listener da lista.
     * @param g Listener a remover.
     */
    void removeListener(GravavelListener g);
}
