package welnevio.model.listeners;

import welnevio.model.Gravavel;

/**
 * A interface <code>GravavelListener</code> define o método
 * que são chamados quando ocorre uma alteração na entidade
 * <code>Gravavel</code>. Classes que tenham interesse nessas
 * alterações (que sejam observadores da entidade
 * <code>Gravavel</code>) deverão implementar esta interface
 * 
 */
public interface GravavelListener {

    /**
     * Método chamado quando ocorre uma alteração
     * num dado entidade <code>Gravavel</code>
     * 
     * @param g entidade modificada
     */
    public void dataChanged(Gravavel g);
}
