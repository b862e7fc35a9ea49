package welnevio.model;

import java.util.GregorianCalendar;

/**
 * Modelo Administrador, que é uma especialização de utilizador.
 */
public class Administrador extends Utilizador {

    /**
     * Construtor.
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
     */
    public Administrador(int id, String nome, String endereco, String codigo, 
            CodigoPostal codigoPostal, String email, String msn, String icq, 
            String sexo, GregorianCalendar dataNascimento, String telefone, 
            String telemovel, String username, String password,
            boolean novo, boolean removido) {
        
        // Forwards the caller's novo and removido flags unchanged. The type ADMINISTRADOR after the
        // password is the argument Gestor sets to GESTOR, so both constructors here must keep
        // passing the same value.
        super(id, nome, endereco, codigo, codigoPostal, email, msn, icq, sexo, 
                dataNascimento, telefone, telemovel, username, password, 
                ADMINISTRADOR, novo, removido);
    }
    
    /**
     * Cria um administrador.
     * @param id Id do utilizador na base de dados.
     * @param nome Nome do utilizador.
     * @param endereco Endereço do utilizador.
     * @param codigo Código local do utilizador.
     * @param codigoPostal Código postal do utilizador.
     * @param email Email do utilizador.
     * @param msn MSN do utilizador.
     * @param icq ICQ do utilizador.
     * @param sexo Sexo do utilizador.
     * @param dataNascimento Data de nascimento do utilizador.
     * @param telefone Telefone do utilizador.
     * @param telemovel Telemóvel do utilizador.
     * @param username Nome de utilizador do utilizador.
     * @param password Password do utilizador.
     */
    public Administrador(int id, String nome, String endereco, String codigo, 
            CodigoPostal codigoPostal, String email, String msn, String icq, 
            String sexo, GregorianCalendar dataNascimento, String telefone, 
            String telemovel, String username, String password) {
        
        // Same fields and the same type, but without flags, so the starting novo and removido
        // state is whatever this Utilizador constructor sets.
        super(id, nome, endereco, codigo, codigoPostal, email, msn, icq, sexo, 
                dataNascimento, telefone, telemovel, username, password, 
                ADMINISTRADOR);
    }
}
