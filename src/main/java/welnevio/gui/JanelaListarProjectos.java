/*
 * Shows a modal dialog that lists the projects held by a Sistema and, for the selected project,
 * its name and description read-only plus two lists of managers: those linked to the project and
 * other users of type GESTOR. The constructor fills the project model, builds the components bound
 * to the models, then selects the first row, which runs the selection handler to fill the detail
 * fields and member lists. The four arrow buttons first ask Sistema to link or unlink managers and
 * change the two list models only when that call returns true, so the lists follow what Sistema
 * accepted. The orphan checkbox refills the project list. When at least one change succeeded,
 * closing with the Close button tells the owning JanelaGestao through editado().
 */
package welnevio.gui;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import welnevio.model.Gestor;
import welnevio.model.Projecto;
import welnevio.model.Sistema;
import welnevio.model.Utilizador;

/**
 * Modal dialog, because the constructor passes true to JDialog, so the owner is blocked until the
 * dialog is disposed.
 */
public class JanelaListarProjectos extends javax.swing.JDialog {

    /**
     * Backs jlstProjectos. It is filled once by initModels, replaced by filtrarProjectos whenever
     * the filter changes and cleared on close, so its indexes always match the rows of the project
     * list.
     */
    private DefaultListModel modelProjectos;
    /**
     * Users of type GESTOR that are not in the selected project's manager list. The selection
     * handler rebuilds it, and the arrow buttons move entries in and out of it.
     */
    private DefaultListModel modelGestoresExistentes;
    /**
     * Users found in the selected project's getListaGestores() list, rebuilt on each project
     * selection and kept in step by the arrow buttons.
     */
    private DefaultListModel modelGestoresAssociados;
    /**
     * Supplies projects and users and receives every associate or dissociate request made from
     * this dialog.
     */
    private Sistema sistema;
    /**
     * Becomes true only after a Sistema link or unlink call returns true. It is never reset, and
     * it decides whether the owner is notified on close.
     */
    private boolean hasBeenChanged = false;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JButton jbtnAdicionarAssociado;
    private javax.swing.JButton jbtnAdicionarTodosAssociados;
    private javax.swing.JButton jbtnFechar;
    private javax.swing.JButton jbtnRemoverAssociado;
    private javax.swing.JButton jbtnRemoverTodosAssociados;
    private javax.swing.JCheckBox jckbFiltroOrfaos;
    private javax.swing.JList jlstMembrosAssociados;
    private javax.swing.JList jlstMembrosExistentes;
    private javax.swing.JList jlstProjectos;
    private javax.swing.JPanel jpCaracteristicas;
    private javax.swing.JPanel jpFiltro;
    private javax.swing.JPanel jpMembros;
    private javax.swing.JPanel jpProjectos;
    private javax.swing.JTextArea jtaDescricao;
    private javax.swing.JTextField jtfNome;

    /**
     * Order matters: the models must exist before initComponents binds them, and the first row can
     * only be selected once the list component exists.
     */
    public JanelaListarProjectos(java.awt.Frame parent, Sistema sistema) {
        super(parent, true);
        this.sistema = sistema;
        // initComponents passes these models to setModel, and JList rejects a null model, so this
        // call has to come first.
        initModels();
        initComponents();
        // Selecting row 0 fires jlstProjectosValueChanged, which fills the name, description and
        // both member lists for the first project.
        jlstProjectos.setSelectedIndex(0);
    }

    /**Inicializa os Modelos que irao ser usados para guardar a informacao dos Projetos*/
    private void initModels() {
        // The first fill calls getProjectos(true), while the unfiltered branch of filtrarProjectos
        // calls getProjectos(false). What the flag changes is decided inside Sistema.
        modelProjectos = new DefaultListModel();
        for (Projecto p : sistema.getProjectos(true)) 
            modelProjectos.addElement(p);
        // Both member models start empty and get their first contents from the selection handler
        // when the constructor selects row 0.
        modelGestoresExistentes = new DefaultListModel();
        modelGestoresAssociados = new DefaultListModel();

    }

    /**
     * Empties the project model and refills it from Sistema. The source is getProjectosOrfaos()
     * when the checkbox is ticked and getProjectos(false) when it is not.
     */
    private void filtrarProjectos() {
        // Clearing drops the current selection, and the handler then sees index -1, which its
        // guard ignores.
        modelProjectos.clear();
        if (jckbFiltroOrfaos.isSelected()) {
            for (Projecto p : sistema.getProjectosOrfaos())
                modelProjectos.addElement(p);
        } else {
            for (Projecto p : sistema.getProjectos(false))
                modelProjectos.addElement(p);
        }
        // Selects the first row again so that the detail panels match the first project of the new
        // list.
        jlstProjectos.setSelectedIndex(0);
    }

    
    /**
     * Creates every component, binds the three list models, connects each button, the checkbox and
     * the project list to their handler methods, lays the panels out with GroupLayout and centres
     * the dialog on screen.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpProjectos = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jlstProjectos = new JList<Projecto>();
        jpCaracteristicas = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jtfNome = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtaDescricao = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        jpMembros = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jlstMembrosExistentes = new JList<Gestor>();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jbtnRemoverAssociado = new javax.swing.JButton();
        jbtnAdicionarAssociado = new javax.swing.JButton();
        jbtnRemoverTodosAssociados = new javax.swing.JButton();
        jbtnAdicionarTodosAssociados = new javax.swing.JButton();
        jScrollPane4 = new javax.swing.JScrollPane();
        jlstMembrosAssociados = new JList<Gestor>();
        jpFiltro = new javax.swing.JPanel();
        jckbFiltroOrfaos = new javax.swing.JCheckBox();
        jbtnFechar = new javax.swing.JButton();

        // The window's own close control disposes the dialog directly. That path does not run
        // jbtnFecharActionPerformed, so the owner is not notified of changes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jpProjectos.setBorder(javax.swing.BorderFactory.createTitledBorder("Lista de Projectos"));

        // Binding to modelProjectos lets the handlers turn a selected index straight into a model
        // element.
        jlstProjectos.setModel(modelProjectos);
        // Single selection ensures getSelectedIndex and getSelectedValue always refer to one
        // project.
        jlstProjectos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jlstProjectos.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jlstProjectosValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jlstProjectos);

        javax.swing.GroupLayout jpProjectosLayout = new javax.swing.GroupLayout(jpProjectos);
        jpProjectos.setLayout(jpProjectosLayout);
        jpProjectosLayout.setHorizontalGroup(
            jpProjectosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpProjectosLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                .addContainerGap())
        );
        jpProjectosLayout.setVerticalGroup(
            jpProjectosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpProjectosLayout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                .addContainerGap())
        );

        jpCaracteristicas.setBorder(javax.swing.BorderFactory.createTitledBorder(" Características do Projecto "));

        // getBundle looks up the locale-specific variant of this base name for the default locale.
        // The displayed text doubles as the lookup key, and a key missing from the bundle makes
        // getString throw MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("welnevio/resources/languages/" +
                                                         "language");
        jLabel1.setText(bundle.getString("Nome:"));

        // The name and description fields only display the selected project's data and are never
        // written back.
        jtfNome.setEditable(false);

        jtaDescricao.setColumns(20);
        jtaDescricao.setEditable(false);
        jtaDescricao.setRows(5);
        jScrollPane1.setViewportView(jtaDescricao);

        // This label, the panel borders and the checkbox text are literals. Unlike the other
        // labels, they do not come from the bundle.
        jLabel2.setText("Descrição:");

        javax.swing.GroupLayout jpCaracteristicasLayout = new javax.swing.GroupLayout(jpCaracteristicas);
        jpCaracteristicas.setLayout(jpCaracteristicasLayout);
        jpCaracteristicasLayout.setHorizontalGroup(
            jpCaracteristicasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpCaracteristicasLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpCaracteristicasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpCaracteristicasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jtfNome, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
                .addContainerGap())
        );
        jpCaracteristicasLayout.setVerticalGroup(
            jpCaracteristicasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpCaracteristicasLayout.createSequentialGroup()
                .addGroup(jpCaracteristicasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jtfNome, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpCaracteristicasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpMembros.setBorder(javax.swing.BorderFactory.createTitledBorder(" Membros "));

        jlstMembrosExistentes.setModel(modelGestoresExistentes);
        // Single selection in both member lists means each single-arrow click moves exactly one
        // manager.
        jlstMembrosExistentes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane3.setViewportView(jlstMembrosExistentes);

        jLabel6.setText(bundle.getString("Existentes"));

        jLabel7.setText(bundle.getString("Associados"));

        // The "<" button moves the selected manager from the linked list back to the available
        // list.
        jbtnRemoverAssociado.setText(bundle.getString("<"));
        jbtnRemoverAssociado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoverAssociadoActionPerformed(evt);
            }
        });

        // The ">" button links the selected available manager to the current project.
        jbtnAdicionarAssociado.setText(bundle.getString(">"));
        jbtnAdicionarAssociado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAdicionarAssociadoActionPerformed(evt);
            }
        });

        // The "<<" button unlinks every manager from the current project through one Sistema call.
        jbtnRemoverTodosAssociados.setText(bundle.getString("<<"));
        jbtnRemoverTodosAssociados.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoverTodosAssociadosActionPerformed(evt);
            }
        });

        // The ">>" button links all available managers through one Sistema call.
        jbtnAdicionarTodosAssociados.setText(bundle.getString(">>"));
        jbtnAdicionarTodosAssociados.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAdicionarTodosAssociadosActionPerformed(evt);
            }
        });

        jlstMembrosAssociados.setModel(modelGestoresAssociados);
        jlstMembrosAssociados.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane4.setViewportView(jlstMembrosAssociados);

        javax.swing.GroupLayout jpMembrosLayout = new javax.swing.GroupLayout(jpMembros);
        jpMembros.setLayout(jpMembrosLayout);
        jpMembrosLayout.setHorizontalGroup(
            jpMembrosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpMembrosLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpMembrosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jpMembrosLayout.createSequentialGroup()
                        .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jpMembrosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jbtnAdicionarTodosAssociados, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jbtnAdicionarAssociado, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jbtnRemoverAssociado, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jbtnRemoverTodosAssociados)))
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpMembrosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addContainerGap())
        );
        jpMembrosLayout.setVerticalGroup(
            jpMembrosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpMembrosLayout.createSequentialGroup()
                .addGroup(jpMembrosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpMembrosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane3, 0, 0, Short.MAX_VALUE)
                    .addComponent(jScrollPane4, 0, 0, Short.MAX_VALUE)
                    .addGroup(jpMembrosLayout.createSequentialGroup()
                        .addComponent(jbtnRemoverTodosAssociados)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnRemoverAssociado)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnAdicionarAssociado)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnAdicionarTodosAssociados)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpFiltro.setBorder(javax.swing.BorderFactory.createTitledBorder(" Filtros "));

        jckbFiltroOrfaos.setText("Projectos Orfãos");
        // Each tick or untick rebuilds the project list through filtrarProjectos.
        jckbFiltroOrfaos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jckbFiltroOrfaosActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpFiltroLayout = new javax.swing.GroupLayout(jpFiltro);
        jpFiltro.setLayout(jpFiltroLayout);
        jpFiltroLayout.setHorizontalGroup(
            jpFiltroLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpFiltroLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jckbFiltroOrfaos)
                .addContainerGap(71, Short.MAX_VALUE))
        );
        jpFiltroLayout.setVerticalGroup(
            jpFiltroLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpFiltroLayout.createSequentialGroup()
                .addComponent(jckbFiltroOrfaos)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jbtnFechar.setText(bundle.getString("Fechar"));
        jbtnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFecharActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jpFiltro, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jpProjectos, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jpCaracteristicas, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jpMembros, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jbtnFechar, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jpCaracteristicas, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jpMembros, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jpProjectos, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jpFiltro, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnFechar)
                .addContainerGap())
        );

        // Centres a fixed 657 by 464 dialog using integer division. For example, on a 1920 by 1080
        // screen x = (1920-657)/2 = 631 and y = (1080-464)/2 = 308.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-657)/2, (screenSize.height-464)/2, 657, 464);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rebuilds both member lists for the newly selected project. It runs on every selection event,
     * including the -1 index seen while the model is cleared or refilled.
     */
    private void jlstProjectosValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jlstProjectosValueChanged
        int index = jlstProjectos.getSelectedIndex();
        // A negative index means no selection, and the fields and lists are then left as they are.
        if (index >= 0) {
            // The list is bound to modelProjectos, so the selected index addresses that model
            // directly.
            Projecto projecto = (Projecto) modelProjectos.get(index);
            LinkedList<Gestor> lista = projecto.getListaGestores();
            jtfNome.setText(projecto.getNome());
            jtaDescricao.setText(projecto.getDescricao());
            // Both lists are cleared first so that no manager of the previously selected project
            // stays visible.
            modelGestoresAssociados.clear();
            modelGestoresExistentes.clear();
            // Each user is placed by checking the project's list with contains, which uses equals.
            // A linked user goes to the linked list whatever its type, and an unlinked user is
            // offered only if its type is GESTOR, so other types never appear. For example, users
            // [G1, G2, X] with project managers [G2] give linked [G2] and available [G1], with X
            // left out when it is not a GESTOR.
            for (Utilizador u : sistema.getUtilizadores()) {
                if (lista.contains(u))
                    modelGestoresAssociados.addElement(u);
                else if(u.getTipo() == Utilizador.GESTOR)
                    modelGestoresExistentes.addElement(u);
            }
        }
    }//GEN-LAST:event_jlstProjectosValueChanged

    /**
     * Unlinks the selected linked manager from the current project.
     */
    private void jbtnRemoverAssociadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRemoverAssociadoActionPerformed
        Gestor g = null;
        Projecto projecto = (Projecto) jlstProjectos.getSelectedValue();
        // Because of short-circuit evaluation, Sistema is not called when nothing is selected in
        // the linked list. The lists change only after desassociar returns true.
        if (( (g = (Gestor) jlstMembrosAssociados.getSelectedValue()) != null) 
                && (sistema.desassociar(g, projecto))) {
            // The manager is added at the end of the available list rather than in getUtilizadores
            // order. The next project selection restores that order.
            modelGestoresExistentes.addElement(g);
            modelGestoresAssociados.removeElement(g);
            hasBeenChanged = true;
        }
    }//GEN-LAST:event_jbtnRemoverAssociadoActionPerformed

    /**
     * Links the selected available manager to the current project, updating the lists only when
     * associar returns true.
     */
    private void jbtnAdicionarAssociadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAdicionarAssociadoActionPerformed
        Gestor g = null;
        Projecto projecto = (Projecto) jlstProjectos.getSelectedValue();
        if (( (g = (Gestor) jlstMembrosExistentes.getSelectedValue()) != null) 
                && (sistema.associar(g, projecto))) {
            // The manager is added at the end of the linked list and removed from the available
            // list, so it never shows in both at once.
            modelGestoresAssociados.addElement(g);
            modelGestoresExistentes.removeElement(g);
            hasBeenChanged = true;
        }
    }//GEN-LAST:event_jbtnAdicionarAssociadoActionPerformed

    /**
     * One desassociarTodos call decides the result. When it returns true, every entry in the
     * linked list moves, in order, to the end of the available list.
     */
    private void jbtnRemoverTodosAssociadosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRemoverTodosAssociadosActionPerformed
        Projecto projecto = (Projecto) jlstProjectos.getSelectedValue();
        if (sistema.desassociarTodos(projecto)) {
            // Adding to the other model leaves this one's size unchanged during the loop, and the
            // clear afterwards empties it. For example, linked [A, B] and available [C] become
            // available [C, A, B] and linked [].
            for (int i=0; i < modelGestoresAssociados.size(); i++)
                modelGestoresExistentes.addElement(modelGestoresAssociados.get(i));
            modelGestoresAssociados.clear();
            hasBeenChanged = true;
        }
    }//GEN-LAST:event_jbtnRemoverTodosAssociadosActionPerformed

    /**
     * This mirrors the unlink-all action: when associarTodos returns true, every listed available
     * entry is added, in order, to the linked list.
     */
    private void jbtnAdicionarTodosAssociadosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAdicionarTodosAssociadosActionPerformed
        Projecto projecto = (Projecto) jlstProjectos.getSelectedValue();
        if (sistema.associarTodos(projecto)) {
            // The loop copies by index before clearing, so the available list empties only after
            // every entry has been copied.
            for (int i=0; i < modelGestoresExistentes.size(); i++)
                modelGestoresAssociados.addElement(modelGestoresExistentes.get(i));
            modelGestoresExistentes.clear();
            hasBeenChanged = true;
        }
    }//GEN-LAST:event_jbtnAdicionarTodosAssociadosActionPerformed

    /**
     * The checkbox state is read inside filtrarProjectos, so this handler only delegates.
     */
    private void jckbFiltroOrfaosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jckbFiltroOrfaosActionPerformed
        filtrarProjectos();
    }//GEN-LAST:event_jckbFiltroOrfaosActionPerformed

    /**
     * Closes the dialog from the Close button, which is the only path that notifies the owner.
     */
    private void jbtnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnFecharActionPerformed
        // Clearing the model fires a selection event with index -1, which the selection handler
        // ignores.
        modelProjectos.clear();
        // When a change occurred, the owner is cast to JanelaGestao, so the dialog must then be
        // owned by a JanelaGestao or the cast throws ClassCastException before dispose runs.
        if (hasBeenChanged ) {
            ((JanelaGestao)this.getOwner()).editado();
        }
        // dispose releases the window and ends the modal block on the owner.
        dispose();
    }//GEN-LAST:event_jbtnFecharActionPerformed

}
