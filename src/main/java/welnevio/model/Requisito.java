/*
 * Holds one requirement of a project, with an identifier, a description and three coded attributes
 * (origin, risk and priority), plus in-memory links to related use cases and tests, and saves its
 * own row in the Requisito table. The setters for the coded attributes reject any value outside
 * the public constants and, like the other setters, set dirty and notify listeners. gravar follows
 * the same flag order as Projecto: an insert when novo, a delete when removido, an update of every
 * column when dirty, and nothing for a record removed before it was ever saved. Each requirement
 * needs a non-null Projecto, whose id is written as idProjecto.
 */
package welnevio.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import welnevio.model.listeners.GravavelListener;
import welnevio.utils.Ligacao;

public class Requisito implements Gravavel {

    /**
     * These codes are written unchanged into the origem, risco and prioridade columns; the setters
     * accept only these values.
     */
    public static final int ORIGEM_EQUIPA = 1;
    public static final int ORIGEM_CLIENTE = 2;    

    public static final int RISCO_ALTO = 1;
    public static final int RISCO_BAIXO = 2;

    public static final int PRIORIDADE_ALTA = 1;
    public static final int PRIORIDADE_MEDIA = 2;
    public static final int PRIORIDADE_BAIXA = 3;
    
    private int id;
    private String identificador;
    private String descricao;
    private int origem;
    private int risco;
    private int prioridade;
    private LinkedList<CasoUso> casosUso;
    private LinkedList<Teste> testes;
    private Projecto projecto;
    
    private boolean novo;
    private boolean removido;
    private LinkedList<GravavelListener> listeners;
    private boolean dirty;

    public Requisito(int id, String identificador, int origem, int risco, int prioridade,
            String descricao, LinkedList<CasoUso> casosUso, LinkedList<Teste> testes, Projecto projecto, boolean novo, boolean removido) {
        this.id = id;
        this.identificador = identificador;
        this.descricao = descricao;
        this.casosUso = (casosUso == null) ? new LinkedList<CasoUso>() : casosUso;
        this.testes = (testes == null) ? new LinkedList<Teste>() : testes;
        // A requirement cannot be built without a project, because gravar reads projecto.getId()
        // for the idProjecto column.
        if (projecto == null) {
            throw new IllegalArgumentException("Projecto inválido");
        }
        this.projecto = projecto;
        this.novo = novo;
        this.removido = removido;
        listeners = new LinkedList<GravavelListener>();

        // The coded fields go through their setters so the constructor applies the same range
        // checks; the setters call fireDataChanged, which is why listeners is created above, and
        // they set dirty, which is why dirty is reset to false just after.
        setOrigem(origem);
        setRisco(risco);
        setPrioridade(prioridade);

        dirty = false;
    }
    
    /**
     * Builds a requirement that is not stored yet: novo is true and removido false.
     */
    public Requisito(int id, String identificador, int origem, int risco, int prioridade,
            String descricao, LinkedList<CasoUso> casosUso, LinkedList<Teste> testes, Projecto projecto) {
        this(id, identificador, origem, risco, prioridade,
            descricao, casosUso, testes, projecto, true, false);
    }

    /**
     * Same as the constructor above, starting with empty use-case and test lists.
     */
    public Requisito(int id, String identificador, int origem, int risco, int prioridade,
            String descricao, Projecto projecto) {
        this(id, identificador, origem, risco, prioridade, descricao, null, null, projecto, true, false);
    }

    public int getId() {
        return id;
    }
    
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String val) {
        descricao = val;
        dirty = true;
        fireDataChanged();
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String val) {
        identificador = val;
        dirty = true;
        fireDataChanged();
    }

    /**
     * Only the in-memory link list changes; gravar saves just the requirement's own columns, not
     * these links.
     */
    public boolean adicionarCasoUso(CasoUso caso) {
        if(casosUso == null) {
            casosUso = new LinkedList<CasoUso>();
        }
        casosUso.add(caso);
        fireDataChanged();
        return true;
    }
    
    /**
     * Returns true whenever the list exists, whether or not the use case was in it.
     */
    public boolean removerCasoUso(CasoUso caso) {
        if(casosUso != null) {
            casosUso.remove(caso);
            fireDataChanged();
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns a new list with the same elements, so changing the copy does not alter this
     * requirement's links.
     */
    public LinkedList<CasoUso> getCasosUso() {
        LinkedList<CasoUso> copia = new LinkedList<CasoUso>();
        
        for (CasoUso c : casosUso) {
            copia.add(c);
        }
        
        return copia;
    }
    
    public LinkedList<Teste> getTestes() {
        LinkedList<Teste> copia = new LinkedList<Teste>();
        
        for (Teste t : testes) {
            copia.add(t);
        }
        
        return copia;
    }
    
    public boolean adicionarTeste(Teste teste) {
        if(testes == null) {
            testes = new LinkedList<Teste>();
        }
        testes.add(teste);
        fireDataChanged();
        return true;
    }
    
    public boolean removerTeste(Teste teste) {
        if(testes != null) {
            testes.remove(teste);
            fireDataChanged();
            return true;
        }
        
        return false;
    }

    public int getOrigem() {
        return origem;
    }

    /**
     * Example: setOrigem(3) throws IllegalArgumentException and leaves origem unchanged, while
     * setOrigem(ORIGEM_CLIENTE) stores 2, sets dirty and notifies listeners.
     */
    public void setOrigem(int origem) {
        if (origem != ORIGEM_CLIENTE && origem != ORIGEM_EQUIPA) {
            throw new IllegalArgumentException("Origem inválida");
        }
        this.origem = origem;
        dirty = true;
        fireDataChanged();
    }

    public int getPrioridade() {
        return prioridade;
    }

    /**
     * Accepts only 1, 2 or 3 (alta, media, baixa); any other value throws before the field
     * changes.
     */
    public void setPrioridade(int prioridade) {
        if (prioridade != PRIORIDADE_ALTA && prioridade != PRIORIDADE_BAIXA
                && prioridade != PRIORIDADE_MEDIA) {
            throw new IllegalArgumentException("Prioridade inválida");
        }
        this.prioridade = prioridade;
        dirty = true;
        fireDataChanged();
    }

    public int getRisco() {
        return risco;
    }

    public void setRisco(int risco) {
        if (risco != RISCO_ALTO && risco != RISCO_BAIXO) {
            throw new IllegalArgumentException("Risco inválido");
        }
        this.risco = risco;
        dirty = true;
        fireDataChanged();
    }

    public Projecto getProjecto() {
        return projecto;
    }

    /**
     * Moving a requirement to another project sets dirty, so the next gravar writes the new
     * idProjecto.
     */
    public void setProjecto(Projecto projecto) {
        if (projecto == null) {
            throw new IllegalArgumentException("Projecto inválido");
        }
        this.projecto = projecto;
        dirty = true;
        fireDataChanged();
    }

    /**
     * Branch order matches Projecto.gravar: novo is checked before removido, and removido before
     * dirty.
     */
    public boolean gravar() {
        boolean sucesso = false;
        if (novo && removido) {
            return true;
        }
        try {
            if (novo) {
                String insert = "INSERT INTO Requisito(identificador, origem, risco,"
                        + " prioridade, descricao, idProjecto)"
                        + " VALUES(?, ?, ?, ?, ?, ?)";
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                stm.setString(1, identificador);
                stm.setInt(2, origem);
                stm.setInt(3, risco);
                stm.setInt(4, prioridade);
                stm.setString(5, descricao);
                // If the project is itself new, its id is still the value given to its constructor
                // until Projecto.gravar stores the generated key.
                stm.setInt(6, projecto.getId());

                sucesso = stm.executeUpdate() == 1;
                if (sucesso) {
                    ResultSet rs = stm.getGeneratedKeys();
                    if (rs.first()) {
                        id = rs.getInt(1);
                    }
                    novo = false;
                    dirty = false;
                }
                stm.close();
            } else if (removido) {

                String delete = "DELETE FROM Requisito WHERE id = " + id;

                Statement stm = Ligacao.getConnection().createStatement();

                sucesso = stm.executeUpdate(delete) == 1;
                if (sucesso) {
                    removido = false;
                    // A successful delete also clears dirty, so a later gravar on this object
                    // issues no UPDATE.
                    dirty = false;
                }
                stm.close();
            } else if (dirty) {
                String update = "UPDATE Requisito SET"
                            + " identificador = ?,"
                            + " origem = ?,"
                            + " risco = ?,"
                            + " prioridade = ?,"
                            + " descricao = ?,"
                            + " idProjecto = ?"
                            + " WHERE id = ?";
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(update);
                stm.setString(1, identificador);
                stm.setInt(2, origem);
                stm.setInt(3, risco);
                stm.setInt(4, prioridade);
                stm.setString(5, descricao);
                stm.setInt(6, projecto.getId());
                stm.setInt(7, id);
                
                 sucesso = stm.executeUpdate() == 1;
                if (sucesso) {
                    dirty = false;
                }
                stm.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(Utilizador.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        return sucesso;
    }

    @Override
    public String toString() {
        return identificador;
    }

    public boolean isNew() {
        return novo;
    }

    public boolean isRemoved() {
        return removido;
    }

    public void fireDataChanged() {
        for (GravavelListener gl : listeners) {
            gl.dataChanged(this);
        }
    }

    public void addListener(GravavelListener g) {
        if (listeners == null) {
            listeners = new LinkedList<GravavelListener>();
        }
        listeners.add(g);
    }

    public void removeListener(GravavelListener g) {
        if (listeners != null) {
            listeners.remove(g);
        }
    }
    
    //passa a dados a remover
    public void marcarRemocao() {
        // Only sets the flag and notifies listeners; the DELETE happens on the next gravar, and
        // linked use cases and tests are not marked.
        removido = true;
        fireDataChanged();
    }

}
