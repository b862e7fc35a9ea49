package welnevio;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import welnevio.gui.JanelaAutenticacao;

/**
 * Esta classe é a classe de entrada para a aplicação "Requirements Manager".
 *
 * Na classe é definido:
 *  - método de entrada para arrancar com a aplicação;
 *  - método que retorna as propriedades de instalação
 */
public class WelneVio {

    // Dicionário com os dados de inicialização retirados do ficheiro
    // "install.properties"
    private static Hashtable<String, String> dados = new Hashtable<String, String>();

    /**
     * Método de entrada da aplicação "Requirements Manager"
     * 
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        
        // Carrega a configuração de logging a partir do ficheiro
        // "logging.properties"
        try {
            // The property has to be set before readConfiguration(), which reads the file it
            // names. The path is relative to the working directory.
            System.setProperty("java.util.logging.config.file",
                    "logging.properties");            
            LogManager.getLogManager().readConfiguration();
        } catch (IOException exception) {
            // On failure only the message is printed, and logging keeps its default configuration.
            System.err.println(exception.getMessage());
        }
        
        // The look and feel is set before any window exists. It is set after install.properties is
        // read, so a look-and-feel failure leaves the dictionary loaded.
        try
        {
                BufferedReader file = new BufferedReader(new FileReader("install.properties"));               
                String line; 
               
                //Processa o ficheiro de configuracao linha a linha
                //guardando o seu conteúdo num dicionario
                while ((line = file.readLine()) != null){
                    String[] spline;
                    // The limit of 2 splits at the first '=' only, so "URL=a=b" gives key "URL"
                    // and value "a=b". Nothing is trimmed, so spaces around '=' stay in the key or
                    // the value.
                    spline = line.split("=", 2);
                    // Ignora linhas sem o formato chave=valor
                    if (spline.length == 2) {
                        // If a key appears twice, the later line replaces the earlier value.
                        dados.put(spline[0], spline[1]);
                    }
                }
                file.close();

        	// Seleciona o LookAndFeel do Sistema Operativo
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        }
        catch (IOException ex) {
            // Every failure here is only logged, and startup goes on with whatever was loaded.
            Logger.getLogger(WelneVio.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(WelneVio.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(WelneVio.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(WelneVio.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(WelneVio.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        //Inicia a execução do programa inicializando a janela de autenticação
        
        EventQueue.invokeLater
        (
        	new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                    	// The first window is created on the event dispatch thread.
                    	new JanelaAutenticacao().setVisible(true);
                    }
                }
        );
                
        
    }

    /**
	 * Este método retorna uma opção de instalação a partir do dicionário de instalação
	 * que é carregado na inicialização da aplicação a partir do ficheiro "install.properties"
	 * @param option chave da configuração do sistema.
	 * @return String com valor de configuração do sistema associada à chave passada.
	 */

    public static String getConfigOption (String option){    	
    	// An empty dictionary gives "" for any key. A loaded dictionary without the key gives
    	// null.
    	if(!dados.isEmpty())
    		return dados.get(option);
    	else return "";
    }
}
