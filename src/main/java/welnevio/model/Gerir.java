package welnevio.model;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import welnevio.model.listeners.GravavelListener;
import welnevio.utils.Ligacao;

/**
 * Modelo de propriedade Gerir, que necessita de dois objectos diferentes, representa a relação da tabela Gerir da base de dados.
 * Liga a tabela Gestor à tabela Projecto.
 * @see Gestor
 * @see Projecto
 */
public class Gerir implements Gravavel {
    /**
     * Link between one Gestor and one Projecto as a row of Gerir. The current gestor and projecto
     * ids are used both to insert the row and to delete it.
     */
    private Projecto projecto;
    private Gestor gestor;
    private boolean novo;  // Está novo?
    private boolean removido; // Removido?
    
    /**
     * Criar um novo relacionamento entre gestor e projecto.
     * @param projecto Projecto a ser gerido.
     * @param gestor Gestor a gerir.
     * @param novo Objecto novo.
     */
    public Gerir(Projecto projecto, Gestor gestor, boolean novo) {
        if (projecto == null || gestor == null)
            throw new IllegalArgumentException("Projecto ou gestor inválido");
        this.projecto = projecto;
        this.gestor = gestor;
        // removido always starts false here; only marcarRemocao sets it.
        this.novo = novo;
        // Both ids are read for this log line, which is why null is rejected first.
        Logger.getLogger(Gerir.class.getName()).log(Level.INFO, "[GERIR] - [GESTOR]: " + gestor.getId() 
                + " <> [PROJECTO]: " + projecto.getId() + " - Criar");
    }
    
    /**
     * Construtor alternativo que instancia um relacionamento entre gestor-projecto como novo.
     * @param projecto Projecto a ser gerido.
     * @param gestor  Gestor do projecto.
     */
    public Gerir(Projecto projecto, Gestor gestor) {
        // Short form for a link that is not yet in the database.
        this(projecto, gestor, true);
    }

    /**
     * Obtém o gestor associado a este relacionamento.
     * @return Gestor.
     */
    public Gestor getGestor() {
        return gestor;
    }

    /**
     * Substitui o gestor associado a este relacionamento, pelo especificado.
     * @param gestor Modelo de gestor que irá substituir o anterior.
     */
    public void setGestor(Gestor gestor) {
        this.gestor = gestor;
    }

    /**
     * Obtém o projecto a ser gerido.
     * @return Projecto a ser gerido.
     */
    public Projecto getProjecto() {
        return projecto;
    }

    /**
     * Substitui o projecto associado a este relacionamento gestor-projecto, pelo especificado.
     * @param projecto  Modelo de projecto que irá substituir o anterior.
     */
    public void setProjecto(Projecto projecto) {
        this.projecto = projecto;
    }
    
    @Override
    public boolean gravar() {
        // With neither flag set nothing is written, and the result is false.
        boolean sucesso = false;
        
        // Caso seja novo e já tenha sido removido, não há nada a gravar
        if (novo && removido)
            return true;
        
        try {
            // Criar um novo relacionamento recentemente inserido
            if (novo) {
                Statement stm = Ligacao.getConnection().createStatement();
                // Both ids are read at save time, so a new Projecto or Gestor must already hold
                // its stored id.
                String insert = "INSERT INTO Gerir(idGestor, idProjecto) VALUES(" 
                        + gestor.getId() + ", " + projecto.getId() 
                        + ")";

                sucesso = stm.executeUpdate(insert) == 1;
                stm.close();
                if (sucesso) {
                    novo = false; // Não necessita de ser inserido novamente
                    Logger.getLogger(Gerir.class.getName()).log(Level.INFO, "[GERIR] - [GESTOR]: " + gestor.getId() 
                            + " <> [PROJECTO]: " + projecto.getId() + " - Inserido");
                }
            }
            
            // Remover um relacionamento recentemente removido
            else if (removido) {
                Statement stm = Ligacao.getConnection().createStatement();
                String delete = "DELETE FROM Gerir WHERE idGestor = " 
                        + gestor.getId()+ " AND idProjecto = " 
                        + projecto.getId();

                // Needs exactly one deleted row. Gestor.gravar deletes all of a removed gestor's
                // Gerir rows directly, so a later delete here finds no row, returns false and
                // keeps removido true.
                sucesso = stm.executeUpdate(delete) == 1;
                stm.close();
                if (sucesso) {
                    removido = false; // Não necessita de ser apagado novamente
                    Logger.getLogger(Gerir.class.getName()).log(Level.INFO, "[GERIR] - [GESTOR]: " + gestor.getId() 
                            + " <> [PROJECTO]: " + projecto.getId() + " - Removido");
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(Utilizador.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sucesso;
    }
    
    @Override
    public void marcarRemocao() {
        // Unlike CasoUso, this does not fire a change.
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
        return "Gestor " + gestor + " <-> Projecto " + projecto;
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
