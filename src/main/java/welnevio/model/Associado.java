package welnevio.model;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import welnevio.model.listeners.GravavelListener;
import welnevio.utils.Ligacao;

/**
 * Modelo Associado, que descreve a relação entre um caso de uso e um requisito.
 */
public class Associado implements Gravavel {
    /**
     * Link between one CasoUso and one Requisito, stored as a pair of ids. The current pair is
     * both the inserted row and the delete key, so changing either side after saving makes a later
     * delete target the new pair.
     */
    private CasoUso casoUso;
    private Requisito requisito;
    private boolean novo;
    private boolean removido;
    
    /**
     * Cria um novo associado entre um caso de uso e um requisito
     * @param casoUso Caso de uso associado.
     * @param requisito Requisito associado.
     */
    public Associado(CasoUso casoUso, Requisito requisito, boolean novo) {
        if (casoUso == null || requisito == null)
            throw new IllegalArgumentException("caso de uso ou requisito inválido");
        this.casoUso = casoUso;
        this.requisito = requisito;
        // removido always starts false here; only marcarRemocao sets it.
        this.novo = novo;
    }
    
    public Associado(CasoUso casoUso, Requisito requisito) {
        // Short form for a link that is not yet in the database.
        this(casoUso, requisito, true);
    }

    /**
     * Obtém o caso de uso associado.
     * @return Caso de uso.
     */
    public CasoUso getCasoUso() {
        return casoUso;
    }

    /**
     * Substitui o caso de uso associado.
     * @param casoUso Novo caso de uso associado.
     */
    public void setCasoUso(CasoUso casoUso) {
        this.casoUso = casoUso;
    }

    /**
     * Obtém o requisito associado.
     * @return Requisito associado.
     */
    public Requisito getRequisito() {
        return requisito;
    }

    /**
     * Substitui o requisito associado.
     * @param requisito Novo requisito associado.
     */
    public void setRequisito(Requisito requisito) {
        this.requisito = requisito;
    }
    
    @Override
    public boolean gravar() {
        // With neither flag set there is nothing to write, and the result is false.
        boolean sucesso = false;
        
        // Created and removed before ever being saved: nothing is written, and this counts as
        // success.
        if (novo && removido)
            return true;
        
        try {
            // Inserir uma associação recentemente criada
            if (novo) {
                // Both ids are read at save time, so a new CasoUso must be saved first to hold its
                // generated id.
                Statement stm = Ligacao.getConnection().createStatement();
                String insert = "INSERT INTO Associado(idCasoUso, idRequisito) VALUES(" 
                        + casoUso.getId() + ", " + requisito.getId() 
                        + ")";

                sucesso = stm.executeUpdate(insert) == 1;
                if (sucesso)
                    novo = false;
                stm.close();
            }
            
            // Remover uma associação marcada para remoção
            else if (removido) {
                Statement stm = Ligacao.getConnection().createStatement();
                String delete = "DELETE FROM Associado WHERE idCasoUso = " 
                        + casoUso.getId() + " AND idRequisito = " 
                        + requisito.getId();

                // Success needs exactly one deleted row. If the link was already gone, the result
                // is false and removido stays true.
                sucesso = stm.executeUpdate(delete) == 1;
                if (sucesso)
                    removido = false;
                stm.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(Utilizador.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sucesso;
    }
    
    @Override
    public void marcarRemocao() {
        removido = true;
    }

    @Override
    public boolean isNew() {
        return novo;
    }

    @Override
    public boolean isRemoved() {
        return removido;
    }
    
    @Override
    public String toString() {
        return "Caso de Uso " + casoUso + " <-> Requisito " + requisito;
    }

    @Override
    public void fireDataChanged() {
        throw new UnsupportedOperationException("Not supported yet."); // NOI18N
    }

    @Override
    public void addListener(GravavelListener g) {
        throw new UnsupportedOperationException("Not supported yet."); // NOI18N
    }

    @Override
    public void removeListener(GravavelListener g) {
        throw new UnsupportedOperationException("Not supported yet."); // NOI18N
    }
}
