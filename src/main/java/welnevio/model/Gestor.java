package welnevio.model;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import welnevio.utils.Ligacao;

/**
 * Modelo de gestor, que representa uma especialização de utilizador.
 */
public class Gestor extends Utilizador {
    /**
     * Adds a project list to Utilizador. The list lives only in memory; gravar touches Gerir only
     * to delete a removed gestor's links.
     */
    private LinkedList<Projecto> projectos;

    /**
     * 
     * @param id Id único do utilizador.
     * @param nome Nome de utilizador.
     * @param endereco Endereço de utilizador.
     * @param codigo Código local do utilizador.
     * @param codigoPostal Código postal do utilizador.
     * @param email Email do utilizador.
     * @param msn MSN do utilizador.
     * @param icq ICQ do utilizador.
     * @param sexo Sexo do utilizador.
     * @param dataNascimento Data de nascimento do utilizador.
     * @param telefone Telefone do utilizador.
     * @param telemovel Telemóvel do utilizador.
     * @param username Nome de utilizador para início de sessão.
     * @param password Password de utilizador para início de sessão.
     * @param projectos Projectos pertencentes a este gestor.
     */
    public Gestor(int id, String nome, String endereco, String codigo, 
            CodigoPostal codigoPostal, String email, String msn, String icq, 
            String sexo, GregorianCalendar dataNascimento, String telefone, 
            String telemovel, String username, String password, LinkedList<Projecto> projectos, boolean novo, boolean removido) {
        
        // Passes GESTOR after the password, where Administrador passes ADMINISTRADOR.
        super(id, nome, endereco, codigo, codigoPostal, email, msn, icq, sexo, 
                dataNascimento, telefone, telemovel, username, password, 
                GESTOR, novo, removido);
        // The list is kept by reference, not copied, and null becomes an empty list.
        this.projectos = projectos == null ? new LinkedList<Projecto>() : projectos;
    }
    
    /**
     * Cria um novo gestor.
     * @param id Id do gestor na base de dados.
     * @param nome Nome do gestor.
     * @param endereco Endereço do gestor.
     * @param codigo Código local do gestor.
     * @param codigoPostal Código postal do gestor.
     * @param email Email do gestor.
     * @param msn MSN do gestor.
     * @param icq ICQ do gestor.
     * @param sexo Sexo do gestor.
     * @param dataNascimento Data de nascimento do gestor.
     * @param telefone Telefone do gestor.
     * @param telemovel Telemóvel do gestor.
     * @param username Nome de utilizador do gestor.
     * @param password Password do gestor.
     * @param projectos Projectos a serem geridos pelo gestor.
     */
    public Gestor(int id, String nome, String endereco, String codigo, 
            CodigoPostal codigoPostal, String email, String msn, String icq, 
            String sexo, GregorianCalendar dataNascimento, String telefone, 
            String telemovel, String username, String password, LinkedList<Projecto> projectos) {
        
        // Unlike CasoUso and PontoExtensao, the short form marks the gestor as already stored,
        // with novo and removido both false.
        this(id, nome, endereco, codigo, codigoPostal, email, msn, icq, sexo, 
                dataNascimento, telefone, telemovel, username, password, projectos, false, false);
    }

    /**
     * Obtém todos os projectos válidos (não removidos) deste gestor.
     * @return Lista de projectos válidos.
     */
    public LinkedList<Projecto> getProjectosValidos() {
        // Returns a new list that leaves out projects marked for removal.
        LinkedList<Projecto> copia = new LinkedList<Projecto>();
        for (Projecto p : projectos)
            if (!p.isRemoved())
                copia.add(p);
        return copia;
    }
    
    /**
     * Obtém todos os projectos deste gestor.
     * Inclui os projectos removidos mas que serão eliminados ao serem guardados na base de dados.
     * @return Lista com todos os projectos.
     */
    public LinkedList<Projecto> getTodosProjectos() {
        LinkedList<Projecto> copia = new LinkedList<Projecto>();
        for (Projecto p : projectos)
            copia.add(p);
        return copia;
    }
    
    /**
     * Método de pesquisa de projecto associado a este gestor.
     * @param id Id do projecto.
     * @return Projecto ou nulo se não tiver sido encontrado.
     */
    public Projecto getProjecto(int id) {
        // Searches every project, including those marked for removal, and returns the first one
        // with that id.
        for (Projecto p : projectos)
            if (p.getId() == id)
                return p;
        return null;
    }

    /**
     * Adiciona um projecto à lista de projectos deste gestor.
     * @param projecto Projecto a ser adicionado.
     * @return {@code true} se tiver sido adicionado.
     */
    public boolean adicionarProjecto(Projecto projecto) {
        if (projectos == null)
            projectos = new LinkedList<Projecto>();
        // LinkedList.add always returns true, so duplicates are accepted.
        boolean resultado = projectos.add(projecto);
        if (resultado){
            // Only a new project notifies listeners and marks the gestor dirty. Adding an already
            // stored project changes the list silently. Listeners run before setDirty(true).
            if(projecto.isNew()){
                this.fireDataChanged();
                this.setDirty(true);
            }
        }
        return resultado;
    }
    
    /**
     * Remove o projecto especificado.
     * @param projecto Projecto a ser removido.
     * @return {@code true} se tiver sido removido.
     */
    public boolean removerProjecto(Projecto projecto) {
        boolean resultado = false;
        if (projectos != null) {
            // Remover imediatamente o projecto, ou seja, nem fica marcado para remoção
            resultado = projectos.remove(projecto);
            // projecto must not be null, since its id is logged. The line is written whether or
            // not it was in the list.
            Logger.getLogger(Gestor.class.getName()).log(Level.INFO, "[GESTOR]: " + this.getId() + " - Remover [PROJECTO]: " + projecto.getId());
            if (resultado){
                this.fireDataChanged();
                this.setDirty(true);
            }
        }
        return resultado;
    }

    @Override
    public boolean gravar() {
        // New and removed: nothing reaches the database, and this counts as success.
        if (isNew() && isRemoved())
            return true;
        
        // Se estiver removido, remover antes todas as ligações deste gestor a projectos
        if (isRemoved()) {
            try {
                Statement stm = Ligacao.getConnection().createStatement();
                // Deletes every Gerir row of this gestor in one statement, so no link keeps naming
                // its id. A failure here is only logged, and super.gravar still runs.
                stm.executeUpdate("DELETE FROM Gerir WHERE idGestor = " + 
                        this.getId());
                stm.close();
            } catch (SQLException ex) {
                Logger.getLogger(Gestor.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return super.gravar();
    }
}
