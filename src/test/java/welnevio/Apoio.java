package welnevio;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import welnevio.gui.JanelaAutenticacao;

/**
 * Test helpers: the tests' own database (schema and seed of db/), and driving the windows the way a
 * user does, on the event thread.
 */
public final class Apoio {

    private static final String SERVIDOR = "jdbc:mysql://localhost:3306/";
    private static final String BD = "requirements_manager_test";
    private static Connection conn;

    /** Exit statuses asked for from the event thread, which the guard below refuses. */
    public static final List<Integer> SAIDAS = new CopyOnWriteArrayList<Integer>();

    static {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            DriverManager.getConnection(SERVIDOR, "requirements", "requirements")
                    .createStatement().executeUpdate("CREATE DATABASE IF NOT EXISTS " + BD);
            conn = DriverManager.getConnection(SERVIDOR + BD, "requirements", "requirements");
            repor();
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // JFrame.setDefaultCloseOperation asks too; only System.exit is refused.
                if (EventQueue.isDispatchThread() && Arrays.toString(new Throwable().getStackTrace()).contains("System.exit")) {
                    SAIDAS.add(status);
                    throw new SecurityException("System.exit(" + status + ")");
                }
            }
        });
        // Reads install.properties from the working folder, as the program does when it starts.
        WelneVio.main(new String[0]);
        janela(JanelaAutenticacao.class).dispose();
    }

    private Apoio() {
    }

    /** Drops and creates the tables, then loads the seed. */
    public static void repor() throws Exception {
        String base = System.getProperty("basedir", "../../..");
        Statement stm = conn.createStatement();
        for (String ficheiro : new String[] {"db/schema.sql", "db/seed.sql"}) {
            String sql = new String(Files.readAllBytes(new File(base, ficheiro).toPath()), "UTF-8");
            for (String comando : sql.split(";\\s*\n")) {
                if (!comando.replaceAll("(?m)^--.*$", "").trim().isEmpty())
                    stm.executeUpdate(comando);
            }
        }
    }

    public static void executar(String sql, Object... valores) throws Exception {
        preparar(sql, valores).executeUpdate();
    }

    /** The first column of the first row, or null when there is no row. */
    public static String valor(String sql, Object... valores) throws Exception {
        ResultSet rs = preparar(sql, valores).executeQuery();
        return rs.next() ? rs.getString(1) : null;
    }

    public static int contar(String sql, Object... valores) throws Exception {
        return Integer.parseInt(valor("SELECT COUNT(*) FROM " + sql, valores));
    }

    private static PreparedStatement preparar(String sql, Object... valores) throws Exception {
        PreparedStatement pstm = conn.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++)
            pstm.setObject(i + 1, valores[i]);
        return pstm;
    }

    /** Runs on the event thread and waits for it. */
    public static void edt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Lets the event thread finish what is queued, and what that queues in turn. */
    public static void esperar() {
        for (int i = 0; i < 3; i++)
            edt(new Runnable() {
                public void run() {
                }
            });
    }

    @SuppressWarnings("unchecked")
    public static <T> T campo(Object dono, String nome) {
        try {
            Field f = dono.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return (T) f.get(dono);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Clicks a button or menu item of a window's field. A modal dialog it opens stays open. */
    public static void clicar(Object janela, String botao) {
        final AbstractButton b = campo(janela, botao);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        esperar();
    }

    /**
     * Clicks a button of a window's field on the test's own thread while the event thread waits,
     * for at most 20 s. A click that never returns then fails the test's timeout and leaves the
     * event thread free for the tests that follow.
     */
    public static void clicarSemPrenderEventos(Object janela, String botao) throws InterruptedException {
        final CountDownLatch parado = new CountDownLatch(1), fim = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                parado.countDown();
                try {
                    fim.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                }
            }
        });
        parado.await();
        ((AbstractButton) campo(janela, botao)).doClick();
        fim.countDown();
        esperar();
    }

    /** A mouse click, for the controls that listen to the mouse rather than to actions. */
    public static void clicarRato(Object janela, String botao) {
        final AbstractButton b = campo(janela, botao);
        edt(new Runnable() {
            public void run() {
                b.doClick();
                b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Whether a button or menu item of a window's field is enabled. */
    public static boolean activo(Object janela, String botao) {
        return ((AbstractButton) campo(janela, botao)).isEnabled();
    }

    /** Types into a text field, replacing its text. */
    public static void escrever(Object janela, String campoTexto, final String texto) {
        final JTextComponent t = campo(janela, campoTexto);
        edt(new Runnable() {
            public void run() {
                t.setText(texto);
            }
        });
    }

    /** Enters a field, as moving the focus to it does. */
    public static void entrarNoCampo(Object janela, String campoTexto) {
        focar(janela, campoTexto, true);
    }

    /** Leaves a field, as moving the focus elsewhere does. */
    public static void sairDoCampo(Object janela, String campoTexto) {
        focar(janela, campoTexto, false);
    }

    private static void focar(Object janela, String campoTexto, final boolean entrar) {
        final Component c = campo(janela, campoTexto);
        edt(new Runnable() {
            public void run() {
                for (FocusListener l : c.getFocusListeners()) {
                    if (entrar)
                        l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
                    else
                        l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
                }
            }
        });
    }

    /** Selects the entry of a list field that shows the given text. */
    public static void seleccionarNaLista(Object janela, String lista, final String texto) {
        final JList l = campo(janela, lista);
        edt(new Runnable() {
            public void run() {
                for (int i = 0; i < l.getModel().getSize(); i++)
                    if (l.getModel().getElementAt(i).toString().equals(texto))
                        l.setSelectedIndex(i);
            }
        });
    }

    /** The texts a list field shows, as "[a, b]". */
    public static String lista(Object janela, String lista) {
        ListModel model = ((JList) campo(janela, lista)).getModel();
        String[] textos = new String[model.getSize()];
        for (int i = 0; i < textos.length; i++)
            textos[i] = String.valueOf(model.getElementAt(i));
        return Arrays.toString(textos);
    }

    /** Waits for a showing window of the class and returns it. */
    public static <T extends Window> T janela(Class<T> classe) {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (classe.isInstance(w) && w.isShowing())
                    return classe.cast(w);
            pausa();
        }
        throw new AssertionError("Janela não aberta: " + classe.getSimpleName());
    }

    /** Waits for a message or question dialog, answers it and returns its message. */
    public static String responder(final int resposta) {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                final JOptionPane pane = w instanceof JDialog && w.isShowing() ? painel((Container) w) : null;
                if (pane != null) {
                    edt(new Runnable() {
                        public void run() {
                            pane.setValue(resposta);
                        }
                    });
                    esperar();
                    return String.valueOf(pane.getMessage());
                }
            }
            pausa();
        }
        throw new AssertionError("Nenhuma mensagem mostrada");
    }

    private static JOptionPane painel(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JOptionPane)
                return (JOptionPane) filho;
            if (filho instanceof Container) {
                JOptionPane p = painel((Container) filho);
                if (p != null)
                    return p;
            }
        }
        return null;
    }

    /** Opens a new login window, as the program does when it starts or after a logout. */
    public static JanelaAutenticacao novaAutenticacao() {
        final JanelaAutenticacao[] login = new JanelaAutenticacao[1];
        edt(new Runnable() {
            public void run() {
                login[0] = new JanelaAutenticacao();
                login[0].setVisible(true);
            }
        });
        return login[0];
    }

    /** Types the user name and password into a login window and clicks Entrar. */
    public static void autenticar(JanelaAutenticacao login, String utilizador, String palavraPasse) {
        escrever(login, "txtUtizador", utilizador);
        escrever(login, "txtPass", palavraPasse);
        clicar(login, "btnEntrar");
    }

    /** Logs in through a new login window and returns the window that opens next. */
    public static <T extends Window> T entrar(String utilizador, String palavraPasse, Class<T> seguinte) {
        autenticar(novaAutenticacao(), utilizador, palavraPasse);
        return janela(seguinte);
    }

    public static String texto(Object janela, String campoTexto) {
        return ((JTextComponent) campo(janela, campoTexto)).getText();
    }

    /** Closes every window, so that each test starts with none. */
    public static void fecharJanelas() {
        edt(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows())
                    w.dispose();
            }
        });
    }

    private static void pausa() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }
}
