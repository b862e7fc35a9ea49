/*
 * Represents one link between a Teste and a Requisito, stored as a row of the Satisfazer table
 * identified by both ids. The link has no editable columns, so gravar only inserts the pair when
 * novo and deletes it when removido, with no update path. The listener methods throw
 * UnsupportedOperationException, so nothing here notifies observers.
 */
package welnevio.model;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import welnevio.model.listeners.GravavelListener;
import welnevio.utils.Ligacao;

public class Satisfazer implements Gravavel {

    private Teste teste;
    private Requisito requisito;
    
    private boolean novo;
    private boolean removido;

    public Satisfazer(Teste teste, Requisito requisito, boolean novo) {
        // Both ends are required because gravar reads each getId() to build the row.
        if(teste == null || requisito == null) {
            throw new IllegalArgumentException("teste ou requisito inválido");
        }
        this.requisito = requisito;
        this.teste = teste;
        this.novo = novo;
    }
        
    public Satisfazer(Teste teste, Requisito requisito) {        
        this(teste, requisito, true);
    }

    public Requisito getRequisito() {
        return requisito;
    }

    /**
     * The setters change only the in-memory reference; gravar uses whichever ends are set when it
     * runs.
     */
    public void setRequisito(Requisito requisito) {
        this.requisito = requisito;
    }

    public Teste getTeste() {
        return teste;
    }

    public void setTeste(Teste teste) {
        this.teste = teste;
    }

    public boolean gravar() {
        boolean sucesso = false;
        // A link created and marked for removal before it was saved never reached the table, so it
        // counts as done.
        if (novo && removido) {
            return true;
        }
        try {
            if (novo) {
                Statement stm = Ligacao.getConnection().createStatement();
                String insert = "INSERT INTO Satisfazer(idTeste, idRequisito)"
                        + " VALUES(" + teste.getId() + ", " + requisito.getId() + ")";

                sucesso = stm.executeUpdate(insert) == 1;
                if (sucesso) {
                    novo = false;
                }
                stm.close();
            } else if (removido) {
                Statement stm = Ligacao.getConnection().createStatement();
                String delete = "DELETE FROM Satisfazer"
                        + " WHERE idTeste = " + teste.getId()
                        + " AND idRequisito = " + requisito.getId();

                // The delete matches on both ids, and success requires exactly one affected row.
                sucesso = stm.executeUpdate(delete) == 1;
                if (sucesso) {
                    removido = false;
                }
                stm.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(Utilizador.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        return sucesso;
    }
    
    //passa a dados a remover
    public void marcarRemocao() {
        removido = true;
    }

    @Override
    public String toString() {
        return "Requisito " + requisito + " <-> Teste " + teste;
    }

    public boolean isNew() {
        return novo;
    }

    public boolean isRemoved() {
        return removido;
    }

    public void fireDataChanged() {
        // This method, addListener and removeListener all throw, so code that treats every
        // Gravavel alike cannot register listeners on a Satisfazer.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addListener(GravavelListener g) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeListener(GravavelListener g) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
