package welnevio.model;

import com.twmacinta.util.MD5;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import welnevio.model.listeners.GravavelListener;
import welnevio.utils.Ligacao;

/**
 * Modela um utilizador
 */
public class Utilizador implements Gravavel {

    /**
     * identificadores de tipo 
     */
    public static final int GESTOR = 0, ADMINISTRADOR = 1, INDEFINIDO = 3;
    /**
     * identificadores de sexo
     */
    public final static String SEXO_MASCULINO = "M", SEXO_FEMININO = "F";
    private static final MD5 ENCODER = new MD5();
    private int id; //id do utilizador 
    private String nome;
    private String endereco;
    private String codigoExtra;
    private CodigoPostal codigo;
    private String email;
    private String msn;
    private String icq;
    private String sexo;
    private GregorianCalendar dataNascimento;
    private String telefone;
    private String telemovel;
    private String username;
    private String password;
    private int tipo; //gestor, administrador ou indefinido
    private boolean novo;
    private boolean removido;
    private boolean dirty;
    private LinkedList<GravavelListener> listeners;

    /**
     * construtor
     * @param id id
     * @param nome nome
     * @param endereco endereco
     * @param codigoExtra codigoExtra
     * @param codigo codigo
     * @param email email
     * @param msn msn
     * @param icq icq
     * @param sexo sexo
     * @param dataNascimento data_nascimento
     * @param telefone telefone
     * @param telemovel telemovel
     * @param username username
     * @param password password
     * @param tipo tipo
     * @param novo indica se é um novo utilizador
     * @param removido indica se necessita de ser removido
     */
    public Utilizador(int id, String nome, String endereco, String codigoExtra, CodigoPostal codigo, String email, String msn, String icq, String sexo, GregorianCalendar dataNascimento, String telefone, String telemovel, String username, String password, int tipo, boolean novo, boolean removido) {
        this.nome = nome;
        this.endereco = endereco;
        this.codigoExtra = codigoExtra;
        this.codigo = codigo;
        this.email = email;
        this.msn = msn;
        this.icq = icq;
        this.sexo = sexo;
        this.dataNascimento = dataNascimento;
        this.telefone = telefone;
        this.telemovel = telemovel;
        this.username = username;
        if (novo) {
            this.password = md5EncodeString(password);
        } else {
            this.password = password;
        }
        this.tipo = tipo;
        this.id = id;
        this.novo = novo;
        this.removido = removido;
        this.dirty = false;
        listeners = new LinkedList<>();
    }

    /**
     * construtor
     * @param id id
     * @param nome nome
     * @param endereco endereco
     * @param codigoExtra codigoExtra
     * @param codigo codigo
     * @param email email
     * @param msn msn
     * @param icq icq
     * @param sexo sexo
     * @param dataNascimento data_nascimento
     * @param telefone telefone
     * @param telemovel telemovel
     * @param username username
     * @param password password
     * @param tipo tipo
     */
    public Utilizador(int id, String nome, String endereco, String codigoExtra, CodigoPostal codigo, String email, String msn, String icq, String sexo, GregorianCalendar dataNascimento, String telefone, String telemovel, String username, String password, int tipo) {
        this(id, nome, endereco, codigoExtra, codigo, email, msn, icq, sexo, dataNascimento, telefone, telemovel, username, password, tipo, true, false);
    }

    /**
     * construtor
     * @param nome nome
     * @param tipo tipo
     */
    public Utilizador(String nome, int tipo) {
        this(-1, nome, "", "", null, "", "", "", "", null, "", "", "", "", tipo);
    }

    /**
     * data de nascimento
     * @return data_nascimento
     */
    public GregorianCalendar getDataNascimento() {
        return dataNascimento;
    }

    /**
     * Devolve em hexadecimal o resumo MD5 de uma dada string
     */
    public static String md5EncodeString(String str) {
        try {
            ENCODER.Init();
            ENCODER.Update(str, null);
            return ENCODER.asHex();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Utilizador.class.getName()).log(Level.SEVERE, null, ex);
        }
        return str;
    }

    /**
     * altera a data de nascimento
     * @param data_nascimento data_nascimento
     */
    public void setDataNascimento(GregorianCalendar data_nascimento) {
        this.dataNascimento = data_nascimento;
        dirty = true;
        fireDataChanged();
    }

    /**
     * email do utilizador
     * @return email
     */
    public String getEmail() {
        return email;
    }

    /**
     * altera o email
     * @param email email
     */
    public void setEmail(String email) {
        this.email = email;
        dirty = true;
        fireDataChanged();
    }

    /**
     * endereço
     * @return endereço
     */
    public String getEndereco() {
        return endereco;
    }

    /**
     * altera o endereço
     * @param endereco endereço
     */
    public void setEndereco(String endereco) {
        this.endereco = endereco;
        dirty = true;
        fireDataChanged();
    }

    /**
     * código extra
     * @return código
     */
    public String getCodigoExtra() {
        return codigoExtra;
    }

    /**
     * altera o código extra
     * @param codigo codigo
     */
    public void setCodigoExtra(String codigo) {
        this.codigoExtra = codigo;
        dirty = true;
        fireDataChanged();
    }

    /**
     * código postal
     * @return código
     */
    public CodigoPostal getCodigoPostal() {
        return codigo;
    }

    /**
     * altera o código postal
     * @param codigo codigo
     */
    public void setCodigoPostal(CodigoPostal codigo) {
        this.codigo = codigo;
        dirty = true;
        fireDataChanged();
    }

    /**
     * icq
     * @return icq
     */
    public String getIcq() {
        return icq;
    }

    /**
     * altera o icq
     * @param icq icq
     */
    public void setIcq(String icq) {
        this.icq = icq;
        dirty = true;
        fireDataChanged();
    }

    /**
     * msn
     * @return msn
     */
    public String getMsn() {
        return msn;
    }

    /**
     * altera o msn
     * @param msn msn
     */
    public void setMsn(String msn) {
        this.msn = msn;
        dirty = true;
        fireDataChanged();
    }

    /**
     * nome
     * @return nome
     */
    public String getNome() {
        return nome;
    }

    /**
     * altera o nome
     * @param nome
     */
    public void setNome(String nome) {
        this.nome = nome;
        dirty = true;
        fireDataChanged();
    }

    /**
     * password
     * @return password
     */
    public String getPassword() {
        return password;
    }

    /**
     * altera a password
     * @param password password
     */
    public void setPassword(String password) {
        this.password = md5EncodeString(password);
        dirty = true;
        fireDataChanged();
    }

    /**
     * sexo
     * @return sexo
     */
    public String getSexo() {
        return sexo;
    }

    /**
     * altera o sexo
     * @param sexo sexo
     */
    public void setSexo(String sexo) {
        this.sexo = sexo;
        dirty = true;
        fireDataChanged();
    }

    /**
     * telefone
     * @return telefone
     */
    public String getTelefone() {
        return telefone;
    }

    /**
     * altera o telefone
     * @param telefone
     */
    public void setTelefone(String telefone) {
        this.telefone = telefone;
        dirty = true;
        fireDataChanged();
    }

    /**
     * telemovel
     * @return telemovel
     */
    public String getTelemovel() {
        return telemovel;
    }

    /**
     * altera o telemovel
     * @param telemovel
     */
    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
        dirty = true;
        fireDataChanged();
    }

    /**
     * username
     * @return username
     */
    public String getUsername() {
        return username;
    }

    /**
     * altera o username
     * @param username username
     */
    public void setUsername(String username) {
        this.username = username;
        dirty = true;
        fireDataChanged();
    }

    /**
     * tipo do utizador
     * @return tipo
     */
    public int getTipo() {
        return tipo;
    }

    /**
     * altera o tipo de utilizador
     */
    public void setTipo(int tipo) {
        this.tipo = tipo;
        dirty = true;
        fireDataChanged();
    }

    /**
     * identificador
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * indica se alguma propriedade foi alterada
     * @return propriedade alterada
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * altera a "sujidade"
     * @param dirty sujidade
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        fireDataChanged();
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

        if (novo && removido) {
            return true;
        }

        try {
            if (novo) {
                String insert = "INSERT INTO Utilizador("
                        + "nome, "
                        + "endereco, "
                        + "codPostal, "
                        + "email, "
                        + "msn, "
                        + "icq, "
                        + "sexo, "
                        + "dataNascimento, "
                        + "telefone, "
                        + "telemovel, "
                        + "u_username, "
                        + "u_password, "
                        + "tipo) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                pstm = Ligacao.getConnection().prepareStatement(insert, Statement.RETURN_GENERATED_KEYS);
                pstm.setString(1, nome);
                pstm.setString(2, endereco);
                if (codigo != null) {
                    pstm.setInt(3, codigo.getId());
                } else {
                    pstm.setNull(3, Types.INTEGER);
                }
                pstm.setString(4, email);
                pstm.setString(5, msn);
                pstm.setString(6, icq);
                pstm.setString(7, sexo);
                if (dataNascimento != null) {
                    pstm.setDate(8, new Date(dataNascimento.getTimeInMillis()));
                } else {
                    pstm.setNull(8, Types.DATE);
                }
                pstm.setString(9, telefone);
                pstm.setString(10, telemovel);
                pstm.setString(11, username);
                pstm.setString(12, password);
                pstm.setString(13, tipo == GESTOR ? "G" : (tipo == ADMINISTRADOR ? "A" : "I"));
                sucesso = pstm.executeUpdate() == 1;
                if (sucesso) {
                    ResultSet rs = pstm.getGeneratedKeys();
                    if (rs.first()) {
                        id = rs.getInt(1);
                    }
                    novo = false;
                    dirty = false;
                    Logger.getLogger(Utilizador.class.getName()).log(Level.INFO, "[UTILIZADOR]: " + id + " - Inserido");
                }
                pstm.close();
            } else if (removido) {
                String delete = "DELETE FROM Utilizador WHERE id = " + id;
                stm = Ligacao.getConnection().createStatement();
                sucesso = stm.executeUpdate(delete) == 1;
                stm.close();
                if (sucesso) {
                    novo = false;
                    dirty = false;
                    removido = false;
                    Logger.getLogger(Utilizador.class.getName()).log(Level.INFO, "[UTILIZADOR]: " + id + " - Removido");
                }
            } else if (dirty) {
                String update = "UPDATE Utilizador SET "
                        + "nome = ?, "
                        + "endereco = ?, "
                        + "codPostal = ?, "
                        + "email = ?, "
                        + "msn = ?, "
                        + "icq = ?, "
                        + "sexo = ?, "
                        + "dataNascimento = ?, "
                        + "telefone = ?, "
                        + "telemovel = ?, "
                        + "u_username = ?, "
                        + "u_password = ?, "
                        + "tipo = ? "
                        + "WHERE id = ?";
                pstm = Ligacao.getConnection().prepareStatement(update);
                pstm.setString(1, nome);
                pstm.setString(2, endereco);
                if (codigo != null) {
                    pstm.setInt(3, codigo.getId());
                } else {
                    pstm.setNull(3, Types.INTEGER);
                }
                pstm.setString(4, email);
                pstm.setString(5, msn);
                pstm.setString(6, icq);
                pstm.setString(7, sexo);
                if (dataNascimento != null) {
                    pstm.setDate(8, new Date(dataNascimento.getTimeInMillis()));
                } else {
                    pstm.setNull(8, Types.DATE);
                }
                pstm.setString(9, telefone);
                pstm.setString(10, telemovel);
                pstm.setString(11, username);
                pstm.setString(12, password);
                pstm.setString(13, tipo == GESTOR ? "G" : (tipo == ADMINISTRADOR ? "A" : "I"));
                pstm.setInt(14, id);
                sucesso = pstm.executeUpdate() == 1;
                pstm.close();

                if (sucesso) {
                    dirty = false;
                    Logger.getLogger(Utilizador.class.getName()).log(Level.INFO, "[UTILIZADOR]: " + id + " - Actualizado");
                }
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
        dirty = false;
        fireDataChanged();
    }
}
