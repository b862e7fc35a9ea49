/*
 * Keeps one project's name and description together with in-memory lists of its requirements, use
 * cases, tests and managers, and writes the project's own row to the Projecto table. Setters and
 * list mutators change state and then call fireDataChanged, which passes this project to every
 * registered GravavelListener. Three flags decide what gravar does: novo leads to an INSERT that
 * replaces id with the generated key, removido to a DELETE, and dirty to an UPDATE of name and
 * description. marcarRemocao flags the project and passes the mark down to its use cases,
 * requirements and tests, while gravar here only touches the Projecto table.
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

public class Projecto implements Gravavel {
        
    private int id;
    private String nome;
    private String descricao;
    
    private LinkedList<Requisito> requisitos;
    private LinkedList<CasoUso> casosUso;
    private LinkedList<Teste> testes;
    private LinkedList<Gestor> gestores;    
    
    /**
     * novo means no row exists yet, removido means the row is to be deleted on the next gravar,
     * and dirty means name or description changed since construction or the last successful save.
     */
    private boolean novo;
    private boolean removido;
    private boolean dirty;
    private LinkedList<GravavelListener> listeners;

    public Projecto(int id, String nome, String descricao, LinkedList<Requisito> requisitos, LinkedList<CasoUso> casosUso, 
            LinkedList<Teste> testes, LinkedList<Gestor> gestores, boolean novo, boolean removido) {
        this.id = id;
        this.nome = nome;
        this.descricao = descricao;
        // Null lists are replaced by empty ones so the loops in the getters can iterate without
        // checks; a non-null list is kept as the same reference, so the caller and the project
        // share it.
        this.requisitos = (requisitos == null) ? new LinkedList<Requisito>() : requisitos;
        this.gestores = (gestores == null) ? new LinkedList<Gestor>() : gestores;
        this.casosUso = (casosUso == null) ? new LinkedList<CasoUso>() : casosUso;
        this.testes = (testes == null) ? new LinkedList<Teste>() : testes;
        this.novo = novo;
        this.removido = removido;

        // A freshly built object counts as unchanged; only setNome and setDescricao set dirty.
        this.dirty = false;
        listeners = new LinkedList<GravavelListener>();
         Logger.getLogger(Projecto.class.getName()).log(Level.INFO, "[PROJECTO]: \"" + nome + "\" <" + id + "> - Criar");
    }

    /**
     * Used for a project that is not stored yet: novo is true and removido false, so the first
     * gravar inserts it.
     */
    public Projecto(int id, String nome, String descricao, LinkedList<Requisito> requisitos, LinkedList<CasoUso> casosUso, 
            LinkedList<Teste> testes, LinkedList<Gestor> gestores) {
        this(id, nome, descricao, requisitos, casosUso, testes, gestores, true, false);
    }
    
    /**
     * Detaches the project from its managers only; requirements, use cases and tests stay
     * attached.
     */
    public void setOrfao() {
        removerTodosGestores();
    }
    
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String val) {
        descricao = val;
        dirty = true;
        fireDataChanged();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String val) {
        nome = val;
        dirty = true;
        fireDataChanged();
    }

    public int getId() {
        return id;
    }
    
    /**
     * Changes only the in-memory list and notifies listeners; dirty is left as it was, and the
     * method returns true in every case.
     */
    public boolean adicionarTeste(Teste teste) {
        if(testes == null) {
            testes = new LinkedList<Teste>();
        }
        testes.add(teste);
        fireDataChanged();
        return true;
    }
    
    /**
     * Returns true whenever the list exists, even if the test was not in it, and notifies
     * listeners either way; the constructor never leaves testes null.
     */
    public boolean removerTeste(Teste teste) {
        if(testes != null) {
            testes.remove(teste);
            fireDataChanged();
            return true;
        }
        return false;
    }
    
    /**
     * Each test's back-reference is cleared before the list is emptied, so no test keeps pointing
     * at this project.
     */
    public void removerTodosTestes() {
        if(testes != null) {
            for (Teste t : testes) {
                t.setProjecto(null);
            }
        
            testes.clear();
            fireDataChanged();
        }
    }
    
    public boolean adicionarCasoUso(CasoUso caso) {
        if(casosUso == null) {
            casosUso = new LinkedList<CasoUso>();
        }
        casosUso.add(caso);
        fireDataChanged();
        return true;
    }
    
    public boolean removerCasoUso(CasoUso casoUso) {
        if(casosUso != null) {
            casosUso.remove(casoUso);
            fireDataChanged();
            return true;
        }
        return false;
    }
    
    public void removerTodosCasosUso() {
        if(casosUso != null) {
            for (CasoUso c : casosUso) {
                c.setProjecto(null);
            }
            
            casosUso.clear();
            fireDataChanged();
        }
    }
    
    public boolean adicionarRequisito(Requisito requisito) {
        if(requisitos == null) {
            requisitos = new LinkedList<Requisito>();
        }
        requisitos.add(requisito);
        fireDataChanged();
        return true;
    }
    
    boolean removerRequisito(Requisito requisito) {
        if(requisitos != null) {
            requisitos.remove(requisito);
            fireDataChanged();
            return true;
        }
        return false;
    }
    
    public void removerTodosRequisitos() {
        if(requisitos != null) {
            for (Requisito r : requisitos) {
                r.setProjecto(null);
            }
            
            requisitos.clear();
            fireDataChanged();
        }
    }
    
    public boolean adicionarGestor(Gestor gestor) {
        if(gestores == null) {
            gestores = new LinkedList<Gestor>();
        }
        gestores.add(gestor);
        fireDataChanged();
        return true;
    }
    
    public boolean removerGestor(Gestor gestor) {
        if(gestores != null) {
            gestores.remove(gestor);
            fireDataChanged();
            return true;
        }
        return false;
    }
    
    /**
     * Each manager is asked to drop this project through removerProjecto before the list is
     * cleared, so both sides of the association change together.
     */
    public void removerTodosGestores() {
        if(gestores != null) {
            for (Gestor g : gestores) {
                g.removerProjecto(this);
            }

            gestores.clear();
            fireDataChanged();
        }
    }

    /**
     * Builds a new list of the use cases not marked for removal; callers can change the copy
     * without touching the project's list, but the elements themselves are shared.
     */
    public LinkedList<CasoUso> getListaCasosUsoValidos() {
        LinkedList<CasoUso> copia = new LinkedList<CasoUso>();
        for (CasoUso c : casosUso) {
            if(!c.isRemoved())
                copia.add(c);
        }
        return copia;
    }
    
    public LinkedList<Requisito> getListaRequisitosValidos() {
        LinkedList<Requisito> copia = new LinkedList<Requisito>();
        for (Requisito r : requisitos) {
            if(!r.isRemoved())
                copia.add(r);
        }
        return copia;
    }
    
    public LinkedList<Teste> getListaTestesValidos() {
        LinkedList<Teste> copia = new LinkedList<Teste>();
        for (Teste t : testes) {
            if(!t.isRemoved())
                copia.add(t);
        }
        return copia;
    }
    
    /**
     * Like the getListaXValidos methods, this skips managers whose isRemoved is true.
     */
    public LinkedList<Gestor> getListaGestores() {
        LinkedList<Gestor> copia = new LinkedList<Gestor>();
        for (Gestor g : gestores) {
            if(!g.isRemoved())
                copia.add(g);
        }
        return copia;
    }
    
    /**
     * Linear search by id that returns the first match, elements marked for removal included, or
     * null when no use case has that id.
     */
    public CasoUso getCasoUso(int idCasoUso) {
        for (CasoUso c : casosUso) {
            if (c.getId() == idCasoUso) {
                return c;
            }
        }
        return null;
    }
    
    public Requisito getRequisito(int idRequisito) {
        for (Requisito r : requisitos) {
            if (r.getId() == idRequisito) {
                return r;
            }
        }
        return null;
    }
    
    public Teste getTeste(int idTeste) {
        for (Teste t : testes) {
            if(t.getId() == idTeste) {
                return t;
            }
        }
        return null;
    }
    
    public Gestor getGestor(int idGestor) {
        for (Gestor g : gestores) {
            if(g.getId() == idGestor) {
                return g;
            }
        }
        return null;
    }
    
    /**
     * Shallow copy of every use case; it differs from getListaCasosUsoValidos only in having no
     * isRemoved filter.
     */
    public LinkedList<CasoUso> getListaTodosCasosUso() {
        LinkedList<CasoUso> copia = new LinkedList<CasoUso>();
        for (CasoUso c : casosUso) {
            copia.add(c);
        }
        return copia;
    }
    
    public LinkedList<Requisito> getListaTodosRequisitos() {
        LinkedList<Requisito> copia = new LinkedList<Requisito>();
        for (Requisito r : requisitos) {
            copia.add(r);
        }
        return copia;
    }
    
    public LinkedList<Teste> getListaTodosTestes() {
        LinkedList<Teste> copia = new LinkedList<Teste>();
        for (Teste t : testes) {
            copia.add(t);
        }
        return copia;
    }
    
    public boolean gravar() {
        boolean sucesso = false;
        // A project created and then marked for removal before it was ever saved has no row, so
        // there is nothing to do and it reports success.
        if (novo && removido) {
            return true;
        }
        try {
            // The branches are exclusive and checked in this order, so a new project ignores
            // removido and dirty, and a removed one is deleted even if it was also edited.
            if (novo) {
                String insert = "INSERT INTO Projecto(nome, descricao)"
                        + " VALUES(?, ?)";
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                stm.setString(1, nome);
                stm.setString(2, descricao);

                // Success means exactly one affected row; on any other count the flags stay set,
                // so a later gravar tries the same statement again.
                sucesso = stm.executeUpdate() == 1;
                if (sucesso) {
                    ResultSet rs = stm.getGeneratedKeys();
                    if (rs.first()) {
                        // The database-generated key replaces the id given to the constructor; a
                        // Requisito saved after this writes that key into its idProjecto column.
                        id = rs.getInt(1);
                    }
                    novo = false;
                    dirty = false;
                     Logger.getLogger(Projecto.class.getName()).log(Level.INFO, "[PROJECTO]: " + id + " - Inserido");
                }
                stm.close();
            } else if (removido) {
                Statement stm = Ligacao.getConnection().createStatement();
                String delete = "DELETE FROM Projecto WHERE id = " + id;

                sucesso = stm.executeUpdate(delete) == 1;
                if (sucesso) {
                    // Resetting removido after a successful delete stops a repeated gravar from
                    // issuing the same DELETE again.
                    removido = false;
                     Logger.getLogger(Projecto.class.getName()).log(Level.INFO, "[PROJECTO]: " + id + " - Removido");
                }
                stm.close();
            } else if (dirty) {
                String update = "UPDATE Projecto SET"
                        + " nome = ?,"
                        + " descricao = ?"
                        + " WHERE id = ?";
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(update);
                stm.setString(1, nome);
                stm.setString(2, descricao);
                stm.setInt(3, id);

                sucesso = stm.executeUpdate() == 1;
                if (sucesso) {
                    dirty = false;
                     Logger.getLogger(Projecto.class.getName()).log(Level.INFO, "[PROJECTO]: " + id + " - Actualizado");
                }
                stm.close();
            }
        } catch (SQLException ex) {
            // SQL errors are logged rather than thrown; the method returns whatever sucesso held
            // when the error occurred.
            Logger.getLogger(Utilizador.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        return sucesso;
    }

    public boolean isNew() {
        return novo;
    }

    public boolean isRemoved() {
        return removido;
    }

    public void fireDataChanged() {
        // Listeners are called synchronously, in registration order, with this project as the
        // argument.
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
    
    /**
     * Sets removido and calls marcarRemocao on every use case, requirement and test, then notifies
     * the project's listeners once; managers are not marked.
     */
    public void marcarRemocao() {
        removido = true;
        
        if(casosUso != null) {
            for (CasoUso c : casosUso) {
                c.marcarRemocao();
            }
        }
        
        if(requisitos != null) {
            for (Requisito r : requisitos) {
                r.marcarRemocao();
            }
        }
        
        if(testes != null) {
            for (Teste t : testes) {
                t.marcarRemocao();
            }
        }
        
        fireDataChanged();
    }

    @Override
    public String toString() {
        return nome;
    }
    
}
