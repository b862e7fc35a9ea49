/*
 * Holds a test's name, type, done flag, owning project and requirement list in memory, and writes
 * the test to the Teste table through gravar. Setters record a pending change and notify each
 * registered GravavelListener. gravar then runs an INSERT for a new test, a DELETE for one marked
 * for removal, or an UPDATE for a changed one, and clears the matching flag only when exactly one
 * row is affected. Requirement list changes are never written by gravar.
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

public class Teste implements Gravavel {

    private int id;
    private String nome;
    private TipoTeste tipo;
    private boolean realizado;
    private Projecto projecto;
    private LinkedList<Requisito> requisitos;
    /**
     * Stays true until an INSERT succeeds; while true, gravar inserts instead of updating.
     */
    private boolean novo;
    private boolean removido;
    private LinkedList<GravavelListener> listeners;
    /**
     * Set by the setters of stored columns and cleared only by a successful gravar; adding or
     * removing requirements leaves it unchanged.
     */
    private boolean dirty;

    /**
     * A null project is rejected, and a null requirement list becomes an empty one so later adds
     * work. dirty starts false, so a test loaded from the database is not rewritten until a setter
     * runs.
     */
    public Teste(int id, String nome, TipoTeste tipo, boolean realizado, Projecto projecto, LinkedList<Requisito> requisitos, boolean novo, boolean removido) {
        this.id = id;
        this.nome = nome;
        this.tipo = tipo;
        this.realizado = realizado;

        if (projecto == null) {
            throw new IllegalArgumentException("Projecto inválido!");
        }
        this.projecto = projecto;

        this.requisitos = requisitos == null ? new LinkedList<>() : requisitos;
        this.novo = novo;
        this.removido = removido;
        this.dirty = false;
        listeners = new LinkedList<>();
    }

    /**
     * Builds a test that is not yet stored: novo is true and removido false, so the first gravar
     * inserts it.
     */
    public Teste(int id, String nome, TipoTeste tipo, boolean realizado, Projecto projecto, LinkedList<Requisito> requisitos) {
        this(id, nome, tipo, realizado, projecto, requisitos, true, false);
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
        dirty = true;
        fireDataChanged();
    }

    public TipoTeste getTipo() {
        return tipo;
    }

    /**
     * Null is rejected here, unlike in setNome, because gravar calls tipo.getId().
     */
    public void setTipo(TipoTeste tipo) {
        if (tipo == null) {
            throw new IllegalArgumentException("Tipo de teste inválido");
        }
        this.tipo = tipo;
        dirty = true;
        fireDataChanged();
    }

    public boolean isRealizado() {
        return realizado;
    }

    public void setRealizado(boolean realizado) {
        this.realizado = realizado;
        dirty = true;
        fireDataChanged();
    }

    public Projecto getProjecto() {
        return projecto;
    }

    public void setProjecto(Projecto projecto) {
        if (projecto == null) {
            throw new IllegalArgumentException("Projecto inválido");
        }
        this.projecto = projecto;
        dirty = true;
        fireDataChanged();
    }

    /**
     * Accepts duplicates and always returns true. dirty is not set, so gravar does not persist
     * this change.
     */
    public boolean adicionarRequisito(Requisito requisito) {
        if (requisitos == null) {
            requisitos = new LinkedList<>();
        }
        requisitos.add(requisito);

        fireDataChanged();
        return true;
    }

    public boolean removerRequisito(Requisito requisito) {
        boolean sucesso = false;
        if (requisitos != null) {
            // Removes only the first equal element, and reports true whenever the list exists,
            // even if the requirement was not in it.
            requisitos.remove(requisito);
            fireDataChanged();
            sucesso = true;
        }
        return sucesso;
    }

    /**
     * Returns a new list that skips requirements whose isRemoved is true; editing the returned
     * list does not change this test.
     */
    public LinkedList<Requisito> getRequisitos() {
        LinkedList<Requisito> copia = new LinkedList<>();
        if (requisitos != null) {
            for (Requisito r : requisitos) {
                if (!r.isRemoved()) {
                    copia.add(r);
                }
            }
        }

        return copia;
    }

    @Override
    public boolean gravar() {
        boolean sucesso = false;
        Statement stm;
        PreparedStatement pstm;
        String delete, update, insert;
        // A test created and then marked removed was never stored, so nothing is sent and success
        // is reported.
        if (novo && removido) {
            return true;
        }

        try {
            if (novo) {
                insert = "INSERT INTO Teste(nome, tipo, realizado, idProjecto) VALUES(?, ?, ?, ?)";
                pstm = Ligacao.getConnection().prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                pstm.setString(1, nome);
                pstm.setInt(2, tipo.getId());
                pstm.setBoolean(3, realizado);
                pstm.setInt(4, projecto.getId());
                // Exactly one affected row counts as success. If 0 rows are affected, novo stays
                // true and the next call tries the insert again.
                sucesso = pstm.executeUpdate() == 1;
                if (sucesso) {
                    ResultSet rs = pstm.getGeneratedKeys();
                    // When no generated key comes back, id keeps the value given to the
                    // constructor.
                    if (rs.first()) {
                        id = rs.getInt(1);
                    }
                    novo = false;
                    dirty = false;
                }
                pstm.close();
            } else if (removido) {
                stm = Ligacao.getConnection().createStatement();
                delete = "DELETE FROM Teste WHERE id = " + id;
                sucesso = stm.executeUpdate(delete) == 1;
                if (sucesso) {
                    // After the delete all three flags are false, so a later gravar with no
                    // further changes runs no statement and returns false.
                    removido = false;
                    dirty = false;
                }
                stm.close();
            } else if (dirty) {
                update = "UPDATE Teste SET nome = ?, " + "tipo = ?, " + "realizado = ?, " + "idProjecto = ? " + "WHERE id = ?";
                pstm = Ligacao.getConnection().prepareStatement(update);
                pstm.setString(1, nome);
                pstm.setInt(2, tipo.getId());
                pstm.setBoolean(3, realizado);
                pstm.setInt(4, projecto.getId());
                pstm.setInt(5, id);
                sucesso = pstm.executeUpdate() == 1;
                if (sucesso) {
                    dirty = false;
                }
                pstm.close();
            }
        } catch (SQLException ex) {
            // The SQLException is logged, not rethrown, and the flags keep their values, so gravar
            // can be called again.
            Logger.getLogger(Utilizador.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sucesso;
    }

    @Override
    public String toString() {
        return nome;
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
    public void fireDataChanged() {
        for (GravavelListener gl : listeners) {
            gl.dataChanged(this);
        }
    }

    @Override
    public void addListener(GravavelListener g) {
        if (listeners == null) {
            listeners = new LinkedList<>();
        }
        listeners.add(g);
    }

    @Override
    public void removeListener(GravavelListener g) {
        if (listeners != null) {
            listeners.remove(g);
        }
    }

    @Override
    public void marcarRemocao() {
        removido = true;
        fireDataChanged();
    }
}
