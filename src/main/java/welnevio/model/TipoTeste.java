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
 * Modela um tipo de teste
 */
public class TipoTeste implements Gravavel {

    /**
     * identificador
     */
    private int id;
    /**
     * nome
     */
    private String nome;
    /**
     * descricao
     */
    private String descricao;
    /**
     * se é um novo tipo de teste
     */
    private boolean novo;
    /**
     * se foi removido
     */
    private boolean removido;
    /**
     * lista dos escutadores
     */
    private LinkedList<GravavelListener> listeners;
    /**
     * se alguma propriedade foi alterada
     */
    private boolean dirty;

    /**
     * Cria um novo tipo de teste
     * @param id id
     * @param nome nome
     * @param descricao descricao
     * @param novo indica se é um novo tipo de teste
     * @param removido indica se foi removido
     */
    public TipoTeste(int id, String nome, String descricao, boolean novo, boolean removido) {
        this.nome = nome;
        this.descricao = descricao;
        this.id = id;
        this.novo = novo;
        this.removido = removido;
        this.dirty = false;
        listeners = new LinkedList<>();
        Logger.getLogger(Gestor.class.getName()).log(Level.INFO, "[TIPOTESTE]: \"" + nome + "\" <" + id + "> - Criar");
    }

    /**
     * Cria um novo tipo de teste
     * @param id id
     * @param nome nome
     * @param descricao descricao
     */
    public TipoTeste(int id, String nome, String descricao) {
        this(id, nome, descricao, true, false);
    }

    /**
     * Descricao deste tipo de teste
     * @return a descricao
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * Altera a descricao
     * @param descricao a descricao
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
        dirty = true;
        fireDataChanged();
    }

    /**
     * Nome
     * @return o nome
     */
    public String getNome() {
        return nome;
    }

    /**
     * Altera o nome
     * @param nome o nome
     */
    public void setNome(String nome) {
        this.nome = nome;
        dirty = true;
        fireDataChanged();
    }

    /**
     * Identificador
     * @return o id
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return nome;
    }

    @Override
    public boolean gravar() {
        boolean sucesso = false;
        Statement stm;
        PreparedStatement pstm;
        String update, insert, delete;

        if (novo && removido) {
            return true;
        }

        try {
            if (novo) {
                insert = "INSERT INTO TipoTeste(nome, descricao) VALUES(?, ?)";
                pstm = Ligacao.getConnection().prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                pstm.setString(1, nome);
                pstm.setString(2, descricao);
                sucesso = pstm.executeUpdate() == 1;
                if (sucesso) {
                    ResultSet rs = pstm.getGeneratedKeys();
                    if (rs.first()) {
                        id = rs.getInt(1);
                    }
                    novo = false;
                    dirty = false;
                }
                pstm.close();
            } else if (removido) {
                stm = Ligacao.getConnection().createStatement();
                delete = "DELETE FROM TipoTeste WHERE id = " + id;
                sucesso = stm.executeUpdate(delete) == 1;
                if (sucesso) {
                    novo = false;
                    dirty = false;
                    removido = false;
                }
                stm.close();
            } else if (dirty) {
                update = "UPDATE TipoTeste SET nome = ?, descricao = ? WHERE id = ?";
                pstm = Ligacao.getConnection().prepareStatement(update);
                pstm.setString(1, nome);
                pstm.setString(2, descricao);
                pstm.setInt(3, id);
                sucesso = pstm.executeUpdate() == 1;
                if (sucesso) {
                    dirty = false;
                }
                pstm.close();
            }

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
