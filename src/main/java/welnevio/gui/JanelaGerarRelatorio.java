/*
 * Shows a modal, read-only report of a project's valid tests, with one row per test: the test in
 * the first column and a success or fail icon in the second. The constructor builds the components
 * and installs an inner table model that reads projecto.getListaTestesValidos() on each cell
 * request. It also registers an inner renderer for Boolean cells. The model reports the second
 * column's class from its value, and that class makes the table pick the icon renderer. Fechar
 * disposes the dialog; Imprimir is created disabled and has no listener.
 */
package welnevio.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import welnevio.model.Projecto;
import welnevio.utils.ImageLoader;

/**
 * Esta classe representa a janela de geração de relatórios da aplicação.
 * 
 */
public class JanelaGerarRelatorio extends JDialog {
    
    //Definição de atributos
    private Projecto projecto;
        
    private JScrollPane jScrollPane2;
    private JButton jbtnFechar;
    private JButton jbtnImprimir;
    private JLabel jlblNomeProjecto;
    private JPanel jpRelatorio;    
    private JTable jtblRelatorio;
    private JTextField jtfNomeProjecto;

    /** 
     *
     * Cria um objeto do tipo JanelaGerarRelatorio.
     *
     * @param parent a Frame from which the dialog is displayed
     * @param projecto Projeto para o qual se vai gerar o relatório
    */
    public JanelaGerarRelatorio(Frame parent, Projecto projecto) {
        // true makes the dialog modal, so setVisible blocks the caller until the dialog is closed.
        super(parent, true);
        // Stored before initComponents because the table model's constructor reads it to count the
        // rows.
        this.projecto = projecto;
        initComponents();
        // Widths are set after initComponents because the columns exist only once the model is
        // installed. The icon column stays between 18 and 50 pixels, preferring 35.
        jtblRelatorio.getColumnModel().getColumn(1).setMaxWidth(50);
        jtblRelatorio.getColumnModel().getColumn(1).setMinWidth(18);
        jtblRelatorio.getColumnModel().getColumn(1).setPreferredWidth(35);
        // Rows are 22 pixels high, which leaves room for the status icons.
        jtblRelatorio.setRowHeight(22);
        // The project name appears in a non-editable field above the table.
        jtfNomeProjecto.setText(projecto.getNome());
    }    

    /**
     *
     * Este método é responsável pela criação dos componentes da GUI e respetivos posicionamentos
     */
    private void initComponents() {

        jbtnFechar = new JButton();
        jbtnImprimir = new JButton();
        jpRelatorio = new JPanel();
        jlblNomeProjecto = new JLabel();
        jtfNomeProjecto = new JTextField();
        jScrollPane2 = new JScrollPane();
        jtblRelatorio = new JTable();
        // Registered for Boolean.class. It only takes effect because the model's getColumnClass
        // reports Boolean for the status column.
        jtblRelatorio.setDefaultRenderer(Boolean.class, new TableImageRenderer());

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The title is a fixed literal, while the button and label texts below come from the
        // language bundle.
        setTitle("Relatório de Testes");
        
        // Internacionalização
        ResourceBundle messages = ResourceBundle.getBundle("welnevio/resources/languages/language");
        
        jbtnFechar.setText(messages.getString("Fechar"));
        jbtnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnFecharActionPerformed(evt);
            }
        });

        jbtnImprimir.setText(messages.getString("Imprimir"));
        jbtnImprimir.setEnabled(false);

        jpRelatorio.setBorder(BorderFactory.createTitledBorder(" Relatório "));        

        jlblNomeProjecto.setText(messages.getString("Projecto:"));
        jtfNomeProjecto.setEditable(false);

        // Must come after projecto is assigned, because the model's constructor reads the
        // project's test list.
        jtblRelatorio.setModel(new TesteTableModel());
        // A disabled table accepts no selection or editing, so the report is display-only.
        jtblRelatorio.setEnabled(false);
        jtblRelatorio.setShowVerticalLines(false);
        jScrollPane2.setViewportView(jtblRelatorio);

        GroupLayout jpRelatorioLayout = new GroupLayout(jpRelatorio);
        jpRelatorio.setLayout(jpRelatorioLayout);
        // Horizontally the table starts at 376 pixels and can grow. The name field starts at 328
        // pixels beside its label and can also grow.
        jpRelatorioLayout.setHorizontalGroup(
            jpRelatorioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpRelatorioLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpRelatorioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .addGroup(jpRelatorioLayout.createSequentialGroup()
                        .addComponent(jlblNomeProjecto)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtfNomeProjecto, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Label and name field share a baseline row, and the scroll pane below has a fixed height
        // of 297 pixels.
        jpRelatorioLayout.setVerticalGroup(
            jpRelatorioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpRelatorioLayout.createSequentialGroup()                
                .addGroup(jpRelatorioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblNomeProjecto)
                    .addComponent(jtfNomeProjecto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The report panel spans the width, with Imprimir and Fechar right-aligned beneath it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jpRelatorio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()                        
                        .addComponent(jbtnImprimir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnFechar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpRelatorio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnFechar)
                    .addComponent(jbtnImprimir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 440x438 dialog. On a 1920x1080 screen this gives x = 1480/2 = 740 and y
        // = 642/2 = 321.
        setBounds((screenSize.width - 440) / 2, (screenSize.height - 438) / 2, 440, 438);
    }

    /**
     *
     * Evento disparado ao carregar no botão "Fechar"
     *
     * @param evt
     */
    private void jbtnFecharActionPerformed(ActionEvent evt) {
        // Disposing a modal dialog also returns control to the code that showed it.
        dispose();
    }
    
    /**
     * Inner class, so it can read projecto directly. The row count is fixed at construction, while
     * cell values are read from the list again on each call.
     */
    private class TesteTableModel extends AbstractTableModel {
        
        private int rows;

        TesteTableModel() {
            // The count is taken once, and getRowCount returns this value even if the list changes
            // afterwards.
            rows = projecto.getListaTestesValidos().size();
        }
        
        @Override
        public int getRowCount() {
            return rows;            
        }

        @Override
        public int getColumnCount() {
            return 2;
        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                // Column 0 returns the test object itself. Unless a renderer is registered for its
                // class, the default renderer shows its toString text.
                return projecto.getListaTestesValidos().get(rowIndex);
            } else {
                // Column 1 returns the test's isRealizado value. TableImageRenderer is chosen for
                // this column only when that value's class is Boolean.
                return projecto.getListaTestesValidos().get(rowIndex).isRealizado();
            }
        }
        
        @Override
        public Class getColumnClass(int c) {
            // Samples row 0 to get each column's class, and the table uses that class to choose
            // the cell renderer.
            return getValueAt(0, c).getClass();
        }
        
        @Override
        public String getColumnName(int c) {            
            // The header for column 0 comes from the Teste key, and the other column's header from
            // a separate bundle entry.
            if(c == 0)
            {
                return ResourceBundle.getBundle("welnevio/resources/languages/language").getString("Teste");
            } 
                return ResourceBundle.getBundle("welnevio/resources/languages/language").getString("");
        }
    }
    
    /**
     * Returns the same label instance for every cell, so each call must set the icon again.
     */
    private class TableImageRenderer extends JLabel implements TableCellRenderer {
        
        public TableImageRenderer() {
            super();
            // Not opaque, so the table's own background shows behind the icon.
            setOpaque(false);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {            
            // true picks the success icon and false the fail icon. Each icon path is looked up
            // through the language bundle before ImageLoader loads it.
            if ((Boolean)value)
            {
                setIcon(ImageLoader.getLoader().getIcon(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("/welnevio/resources/images/x16/agt_action_success.png")));
            } else {
                setIcon(ImageLoader.getLoader().getIcon(ResourceBundle.getBundle("welnevio/resources/languages/language").getString("/welnevio/resources/images/x16/agt_action_fail1.png")));
            }
            return this;
        }     
    }

}
