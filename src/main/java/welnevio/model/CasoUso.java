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
 * Modelo de caso de utilização.
 * <p>
 * Cada caso de utilização descreve uma forma como é realizada uma tarefa em particular por meio 
 * de uma descrição textual, e contém os requisitos associados a este caso de utilização.
 */
public class CasoUso implements Gravavel {
    /**
     * Persistence state: novo means an INSERT is pending, removido a DELETE and dirty an UPDATE.
     * gravar runs only one of these per call, in that order.
     */
    private int id;
    private String identificador;
    private String descricao;
    private LinkedList<PontoExtensao> pontosExtensao;
    private LinkedList<Requisito> requisitos;
    private Projecto projecto;
    
    private boolean novo;
    private boolean removido;
    private LinkedList<GravavelListener> listeners;
    private boolean dirty;

    /**
     * Cria um caso de utilização.
     * @param id Id do caso de utilização.
     * @param identificador Identificador do caso de utilização.
     * @param descricao Descrição do caso de utilização.
     * @param pontos Pontos de extensão.
     * @param projecto Projecto a que este caso de utilização faz parte.
     * @param requisitos Lista de requisitos associados.
     * @param novo Identificar se o objecto é novo e ainda não foi adicionado à base de dados.
     * @param removido Identificar se o objecto se encontra removido e por isso deverá ser também removido da base de dados.
     */
    public CasoUso(int id, String identificador, String descricao, LinkedList<PontoExtensao> pontos, 
            Projecto projecto, LinkedList<Requisito> requisitos, boolean novo, boolean removido) {
        this.id = id;
        this.identificador = identificador;
        this.descricao = descricao;
        // The given lists are kept by reference, not copied, so later changes by the caller show
        // here. A null list becomes an empty one.
        this.pontosExtensao = pontos == null ? new LinkedList<PontoExtensao>() : pontos;
        // A case must always belong to a project. Null is rejected here and in setProjecto.
        if (projecto == null)
            throw new IllegalArgumentException("Projecto inválido!");
        this.projecto = projecto;
        this.requisitos = requisitos == null ? new LinkedList<Requisito>() : requisitos;
        this.novo = novo;
        this.removido = removido;
        
        // A freshly built object has no unsaved edits, whatever novo says.
        dirty = false;
        listeners = new LinkedList<GravavelListener>();
        Logger.getLogger(CasoUso.class.getName()).log(Level.INFO, "[CASOUSO]: \"" + identificador + "\" <" + id + "> - Criar");
    }

    /**
     * Cria um caso de utilização que seja recentemente criado ou que ainda não tenha sido guardado na base de dados.
     * @param id Id do caso de utilização.
     * @param identificador Identificador do caso de utilização.
     * @param descricao Descrição do caso de utilização.
     * @param pontos Pontos de extensão.
     * @param projecto Projecto a que este caso de utilização faz parte.
     * @param requisitos Lista de requisitos associados.
     */
    public CasoUso(int id, String identificador, String descricao, LinkedList<PontoExtensao> pontos, 
            Projecto projecto, LinkedList<Requisito> requisitos) {
        // The short form marks the case as new and not removed, so the first gravar inserts it.
        this(id, identificador, descricao, pontos, projecto, requisitos, true, false);
    }

    /**
     * Obtém o id do caso de utilização.
     * @return Id do caso de utilização.
     */
    public int getId() {
        return id;
    }

    /**
     * Obtém a descrição deste caso de utilização.
     * @return Descrição do caso de utilização.
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * Modifica o conteúdo da descrição do caso de utilização.
     * @param descricao Nova descrição para o caso de utilização.
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
        // Only this setter, setIdentificador and setProjecto set dirty. That is what makes gravar
        // take the UPDATE branch for an object that is already stored.
        dirty = true;
        fireDataChanged();
    }

    /**
     * Obtém o identificador deste caso de utilização.
     * @return Identificador de caso de utilização.
     */
    public String getIdentificador() {
        return identificador;
    }

    /**
     * Modifica o identificador do caso de utilização.
     * @param identificador Novo identificador de caso de utilização.
     */
    public void setIdentificador(String identificador) {
        this.identificador = identificador;
        dirty = true;
        fireDataChanged();
    }

    /**
     * Obtém os pontos de extensão não removidos.
     * @return Lista de pontos de extensão.
     */
    public LinkedList<PontoExtensao> getPontosExtensaoValidos() {
        // Returns a new list on each call. Adding to or removing from it does not affect this
        // case, but the elements are shared.
        LinkedList<PontoExtensao> copia = new LinkedList<PontoExtensao>();
        for (PontoExtensao p : pontosExtensao)
            if (!p.isRemoved())
                copia.add(p);
        return copia;
    }
    
    /**
     * Obter todos os pontos de extensão removidos e não removidos.
     * @return Lista de pontos de extensão.
     */
    public LinkedList<PontoExtensao> getTodosPontosExtensao() {
        LinkedList<PontoExtensao> copia = new LinkedList<PontoExtensao>();
        for (PontoExtensao p : pontosExtensao)
            copia.add(p);
        return copia;
    }
    
    /**
     * Adicionar um novo ponto de extensão ao caso de utilização.
     * @param ponto Ponto de extensão.
     * @return {@code true} se o ponto for devidamente adicionado.
     */
    public boolean adicionarPontoExtensao(PontoExtensao ponto) {
        // Duplicates are accepted and dirty is not set. The point is written through its own
        // gravar; here only the list changes and listeners are told.
        if (pontosExtensao == null)
            pontosExtensao = new LinkedList<PontoExtensao>();
        pontosExtensao.add(ponto);
        fireDataChanged();
        return true;
    }
    
    /**
     * Retira o ponto de extensão da lista deste caso de utilização.
     * @param ponto Ponto a ser removido.
     * @return {@code true} se a lista de pontos de extensão existir.
     */
    public boolean removerPontoExtensao(PontoExtensao ponto) {
        // Removes only the first equal element and returns true even when the point was not in the
        // list. It leaves the database row untouched.
        if (pontosExtensao != null) {
            pontosExtensao.remove(ponto);
            fireDataChanged();
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Obtém todos os requisitos associados a este caso de utilização.
     * @return Lista de requisitos associados.
     */
    public LinkedList<Requisito> getRequisitos() {
        LinkedList<Requisito> copia = new LinkedList<Requisito>();
        for (Requisito r : requisitos)
            copia.add(r);
        return copia;
    }
    
    /**
     * Adiciona o requisito especificado a este caso de utilização.
     * @param requisito Requisito a ser adicionado.
     * @return {@code true} se tiver sido adicionado.
     */
    public boolean adicionarRequisito(Requisito requisito) {
        // Duplicates are accepted. This list is never written by gravar.
        if (requisitos == null)
            requisitos = new LinkedList<Requisito>();
        requisitos.add(requisito);
        fireDataChanged();
        return true;
    }
    
    /**
     * Retira o requisito especificado da lista deste caso de utilização.
     * @param requisito Requisito a ser retirado.
     * @return {@code true} se a lista de requisitos existir.
     */
    public boolean removerRequisito(Requisito requisito) {
        // Returns true whenever the list exists, found or not.
        if (requisitos != null) {
            requisitos.remove(requisito);
            fireDataChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Obtém o projecto que contém este caso de utilização.
     * @return Projecto.
     */
    public Projecto getProjecto() {
        return projecto;
    }

    /**
     * Define um novo projecto para o caso de utilização.
     * @param projecto Novo projecto, ao qual o caso de utilização irá pertencer.
     */
    public void setProjecto(Projecto projecto) {
        if (projecto == null)
            throw new IllegalArgumentException("Projecto inválido!");
        this.projecto = projecto;
        dirty = true;
        fireDataChanged();
    }

    @Override
    public boolean gravar() {
        // Only one of INSERT, DELETE or UPDATE runs per call. A new object with edits is fully
        // written by the INSERT, which is why that branch clears dirty too.
        boolean sucesso = false;
        
        // Não gravar nada que ainda não existe e que já se encontra marcado como removido
        if (novo && removido)
            return true;
        
        try {
            Logger.getLogger(CasoUso.class.getName()).log(Level.INFO, "[CASOUSO]: " + id + "[NOVO]: " + novo + " [REMOVIDO]: " + removido);
            // Inserir o caso de utilização que foi recentemente criado
            if (novo) {
                String insert = "INSERT INTO CasoUso(identificador, descricao, idProjecto) VALUES(?, ?, " 
                        + projecto.getId()
                        + ")";
                // RETURN_GENERATED_KEYS lets the new row's id replace the id given to the
                // constructor. Associado and PontoExtensao read that id when they save.
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                stm.setString(1, identificador);
                stm.setString(2, descricao);

                sucesso = stm.executeUpdate() == 1;
                if (sucesso) {
                    ResultSet rs = stm.getGeneratedKeys();
                    // If the driver returns no key row, id keeps its old value, but the object
                    // still counts as saved.
                    if (rs.first())
                        id = rs.getInt(1);
                    novo = false;
                    dirty = false;
                }
                stm.close();
            }

            // Remover o caso de utilização da base de dados
            else if (removido) {
                Logger.getLogger(CasoUso.class.getName()).log(Level.INFO, "[CASOUSO]: " + id + " - A preparar para remover");
                Statement stm = Ligacao.getConnection().createStatement();
                String delete = "DELETE FROM CasoUso WHERE id = " + id;
                
                // Remover pontos de extensão
                for (PontoExtensao p : pontosExtensao)
                    p.remover();
                pontosExtensao.clear();
                
                // Remover o caso de utilização
                sucesso = stm.executeUpdate(delete) == 1;
                // Success needs exactly one deleted row. On failure removido stays true, so a
                // later gravar tries again, although the point list is already empty.
                if (sucesso) {
                    dirty = false;
                    removido = false;
                    Logger.getLogger(CasoUso.class.getName()).log(Level.INFO, "[CASOUSO]: " + id + " - Removido com sucesso");
                }
                stm.close();
            }
            
            // Modificar os dados do caso de utilização
            else if (dirty) {
                // idProjecto is rewritten on every UPDATE from the current projecto.
                String update = "UPDATE CasoUso SET identificador = ?, "
                        + "descricao = ?, "
                        + "idProjecto = " + projecto.getId() + " "
                        + "WHERE id = " + id;
                PreparedStatement stm = Ligacao.getConnection().prepareStatement(update);
                stm.setString(1, identificador);
                stm.setString(2, getDescricao());

                sucesso = stm.executeUpdate() == 1;
                if (sucesso)
                    dirty = false;
                stm.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(CasoUso.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Any SQLException is logged and reported as false.
        return sucesso;
    }
    
    @Override
    public String toString() {
        return identificador;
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
        // Listeners are called in the order they were added, on the caller's thread. A listener
        // that adds or removes listeners during the call makes the loop throw
        // ConcurrentModificationException.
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
        // Unlike Associado and Gerir, marking for removal also notifies listeners.
        removido = true;
        fireDataChanged();
    }
}
