package welnevio.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Representa a ligacao ao sistema de base de dados
 * 
 */
public class Ligacao {
    /**
     * Parâmetros de ligação à base de dados:
     * 0 - Driver do MySQL
     * 1 - Lozalização da base de dados
     * 2 - Nome do utilizador
     * 3 - Password do utilizador
     */
    String[] parametros = {"com.mysql.jdbc.Driver", "jdbc:mysql://localhost/requirements_manager","root", "<password>"};
    
    private static Connection conn;

    private Ligacao() {
    }

    /**
     * Efetua a ligação com a base de dados atrás dos parâmetros
     * inseridos
     * 
     * @param driver driver
     * @param url url
     * @param user utilizador
     * @param password password do utilizador
     * 
     * @return <code>true</code> se foi efetuada a conexão, <code>false</code>
     * em caso contrário
     */
    public static boolean ligar(String driver, String url, String user, String password) {
        try {
            // The driver class must be loaded before getConnection so that it can register itself
            // with DriverManager.
            Class.forName(driver);       // Carregar o driver
            // Each success closes the previous shared connection and replaces it; on failure the
            // previous one is kept.
            Connection nova = DriverManager.getConnection(url, user, password);
                                                   // Ligacao a base dados
            if (conn != null) {
                conn.close();
            }
            conn = nova;
        } catch (SQLException ex) {
            Logger.getLogger(Ligacao.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Ligacao.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    /**
     * Devolve a conexão à base de dados
     * 
     * @return conexão à base de dados
     */
    public static Connection getConnection() {
        // Returns null until ligar succeeds once, and still returns the connection after fechar
        // closes it.
        return conn;
    }
    
    /**
     * Fecha a conexão com a base de dados
     * 
     * @return <code>true</code> se a conexão foi fechada, <code>false</code>
     * em caso contrário
     */
    public static boolean fechar() {
        try {
            // Throws NullPointerException, which is not caught, if ligar never succeeded.
            conn.close();     // Fechar ligacao a base dados
        } catch (SQLException ex) {
            Logger.getLogger(Ligacao.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

}
