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

/**
 * Modelo de ponto de extensão que representa um ponto de extensão num caso de utilização.
 */
public class PontoExtensao implements Gravavel {
    /**
     * Persistence state follows CasoUso: novo, removido and dirty select INSERT, DELETE or UPDATE
     * in gravar, one per call.
     */
    private int id;
    private CasoUso casoUso;
    private String nome;
    
    private boolean novo;
    private boolean removido;
    private boolean dirty;
    private LinkedList<GravavelListener> listeners;

    /**
     * Cria um ponto de extensão.
     * @param id Id do ponto de extensão.
     * @param nome Nome do ponto de extensão.
     * @param casoUso Caso de utilização a que ele pertence.
     * @param novo Se o ponto de extensão é novo.
     * @param removido Se o ponto de extensão foi removido.
     */
    public PontoExtensao(int id, String nome, CasoUso casoUso, boolean novo, boolean removido) {
        this.id = id;
        this.nome = nome;
        // A point always belongs to a case. Null is rejected here and in setCasoUso.
        if (casoUso == null)
            throw new IllegalArgumentException("Caso de uso inválido");
        this.casoUso = casoUso;
        this.novo = novo;
        this.removido = removido;
        
        // A freshly built object has no unsaved edits, whatever novo says.
        dirty = false;
        listeners = new LinkedList<GravavelListener>();
        Logger.getLogger(PontoExtensao.class.getName()).log(Level.INFO, "[PONTOEXTENSAO]: \"" + nome + "\" <" + id + "> - Criar");
    }
    
    /**
     * Cria um ponto de extensão que ainda não está gravado na base de dados.
     * @param id Id do ponto de extensão.
     * @param nome Nome do ponto de extensão.
     * @param casoUso Caso de utilização a que pertence.
     */
    public PontoExtensao(int id, String nome, CasoUso casoUso) {
        // The short form marks the point as new, so the first gravar inserts it.
        this(id, nome, casoUso, true, false);
    }

    /**
     * Obtém o Id do ponto de extensão.
     * @return Id do ponto de extensão.
     */
    public int getId() {
        return id;
    }

    /**
     * Obtém o caso de utilização a que pertence este ponto de extensão.
     * @return Caso de utilização.
     */
    public CasoUso getCasoUso() {
        return casoUso;
    }

    /**
     * Define um novo caso de utilização para este ponto de extensão.
     * @param caso Caso de utilização.
     */
    public void setCasoUso(CasoUso caso) {
        if (caso == null)
            throw new IllegalArgumentException("Caso de uso inválido");
        this.casoUso = caso;
        // Moving to another case marks dirty, and the UPDATE then writes the new idCasoUso.
        dirty = true;
        fireDataChanged();
    }

    /**
     * Obtém o nome do ponto de extensão.
     * @return Nome do ponto de extensão.
     */
    public String getNome() {
        return nome;
    }

    /**
     * Define o novo nome do ponto de extensão.
     * @param nome Novo nome.
     */
    public void setNome(String nome) {
        this.nome = nome;
        dirty = true;
        fireDataChanged();
    }
    
    @Override
    public boolean gravar() {
        // Only one branch runs per call. A new point is fully written by the INSERT, which
        // therefore clears dirty too.
        boolean sucesso = false;
        // Created and removed before ever being saved: nothing is written, and this counts as
        // success.
        if (novo && removido)
            return true;
        
        try {
            // Criar um novo ponto de extensão recentemente inserido
            if (novo) {
                // Inserir o novo ponto de extensão
                String insert = "INSERT INTO PontoExtensao(idCasoUso, nome) VALUES (" + 
                        casoUso.getId() + ", ?)";
                // casoUso.getId() is read at this point, so the owning CasoUso must already be
                // saved to hold its generated id.
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                stm.setString(1, nome);

                sucesso = stm.executeUpdate() == 1;
                if (sucesso) {
                    ResultSet rs = stm.getGeneratedKeys();
                    // If the driver returns no key row, id keeps the constructor value, but the
                    // point still counts as saved.
                    if (rs.first())
                        id = rs.getInt(1);
                    novo = false;
                    dirty = false;
                }
                stm.close();
            }
            
            // Remover um ponto de extensão recentemente removido
            else if (removido) {
                // Uses the same DELETE as the public remover(), which CasoUso also calls directly
                // when it is removed.
                sucesso = remover();
            }
            
            else if (dirty) {
                String update = "UPDATE PontoExtensao SET "
                        + "idCasoUso = " + casoUso.getId() + ", "
                        + "nome = ? "
                        + "WHERE id = " + id;
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(update);
                stm.setString(1, nome);

                sucesso = stm.executeUpdate() == 1;
                if (sucesso)
                    dirty = false;
                stm.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(Utilizador.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sucesso;
    }
    
    /**
     * Remove imediatamente este ponto de extensão da base de dados. Este método é síncrono e deve ser usado com precaução.
     * É usado pelos casos de utilização para removerem os seus pontos de extensão ao serem removidos.
     * @return {@code true} Se a remoção foi concluída com sucesso.
     */
    public boolean remover() {
        // Does not check novo. The id it uses is the one given at construction or the one returned
        // by the INSERT.
        boolean sucesso = false;
        try {
            Statement stm = Ligacao.getConnection().createStatement();
            String delete = "DELETE FROM PontoExtensao WHERE id = " + id;
            // Exactly one deleted row counts as success. Otherwise removido keeps its value.
            sucesso = stm.executeUpdate(delete) == 1;
            if (sucesso) {
                dirty = false;
                removido = false; // Já não necessita ser marcado para remoção
            }
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(Utilizador.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sucesso;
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
        // Listeners are called in the order they were added. Changing the listener list during a
        // call throws ConcurrentModificationException.
        for (GravavelListener gl : listeners)
            gl.dataChanged(this);
    }

    @Override
    public void addListener(GravavelListener g) {
        if (listeners == null)
            listeners = new LinkedList<GravavelListener>();
        listeners.add(g);
    }
    
    @Override
    public void removeListener(GravavelListener g) {
        if (listeners != null)
            listeners.remove(g);
    }
    
    @Override
    public void marcarRemocao() {
        // Unlike CasoUso, marking for removal does not notify listeners.
        removido = true;
    }
    
    @Override
    public String toString() {
        return nome;
    }
}
