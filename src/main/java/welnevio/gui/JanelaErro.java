package welnevio.gui;

import javax.swing.JOptionPane;

/**
 * Esta classe representa a janela de erros da aplicação.
 *
 */
public class JanelaErro extends JOptionPane {

    /**
     * Mostra uma janela de erro com a mensagem e o título indicados.
     *
     * @param error
     * @param title
     */
    public static void mostrarErro(String error, String title) {
        // A null parent centres the dialog on the screen. The call blocks until the dialog is
        // dismissed.
        showMessageDialog(null, error, title, ERROR_MESSAGE);
    }  

}
