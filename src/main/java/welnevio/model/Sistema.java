package welnevio.model;

import java.security.SecureRandom;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import welnevio.model.listeners.GravavelListener;
import welnevio.utils.Ligacao;

/**
 * Esta classe modela o sistema por completo, incluindo todos os objectos do
 * modelo e gestor do acesso a bases de dados relativas a essas entidade.
 *
 */
public class Sistema implements GravavelListener {

    private Utilizador autenticado;
    private Hashtable<Integer, CodigoPostal> codigosPostais = new Hashtable<Integer, CodigoPostal>();
    private Hashtable<Integer, TipoTeste> tiposTeste = new Hashtable<Integer, TipoTeste>();
    private Gestor gestor;
    private LinkedList<Utilizador> listaUtilizadores = new LinkedList<Utilizador>();
    private LinkedList<Satisfazer> satisfacoes = new LinkedList<Satisfazer>();
    private LinkedList<Gerir> gestores = new LinkedList<Gerir>();
    private LinkedList<Associado> associados = new LinkedList<Associado>();
    private LinkedList<Projecto> listaProjectos = new LinkedList<Projecto>();
    private LinkedList<Gravavel> novasEntidadesAssociativas = new LinkedList<Gravavel>();
    private LinkedList<Gravavel> entidadesAssociativasARemover = new LinkedList<Gravavel>();
    private LinkedList<Gravavel> utilizadoresAGravar = new LinkedList<Gravavel>();
    private LinkedList<Gravavel> tiposTesteAGravar = new LinkedList<Gravavel>();

    /**
     * Construtor que vai carregar tabelas auxiliares, tipos de teste e código
     * postais.
     */
    public Sistema() {
        try {
            // carregar na Hash os codigos postais
            Statement stm = Ligacao.getConnection().createStatement();
            ResultSet rs = stm.executeQuery("SELECT * FROM CodigoPostal");
            int id;
            while (rs.next()) {
                id = rs.getInt("id");
                codigosPostais.put(id, new CodigoPostal(id, rs.getString("codigo"), rs.getString("localidade")));
            }
            stm.close();
            // carregar na Hash os tipos de teste
            stm = Ligacao.getConnection().createStatement();
            rs = stm.executeQuery("SELECT * FROM TipoTeste");
            while (rs.next()) {
                id = rs.getInt("id");
                tiposTeste.put(id, new TipoTeste(id, rs.getString("nome"), rs.getString("descricao"), false, false));
            }
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Procura o utilizador com o username e password especificados e autenticam-no
     * @param username Nome de utilizador
     * @param password Palavra-chave do utilizador
     * @return O utilizador autenticado ou null caso não seja encontrado, nenhum utilizador cumpra os parâmetros especificados
     */
    public Utilizador autenticar(String username, String password) {
        try {
            PreparedStatement pstmt = Ligacao.getConnection().prepareStatement("SELECT * FROM utilizador WHERE u_username LIKE ? AND u_password LIKE ?");
            pstmt.setString(1, username);
            pstmt.setString(2, Utilizador.md5EncodeString(password));
            ResultSet rs = pstmt.executeQuery();
            if (!rs.first()) {
                pstmt.close();
                return null;
            }
            GregorianCalendar nascimento = null;
            Date tempDate;
            if ((tempDate = rs.getDate("dataNascimento")) != null) {
                nascimento = new GregorianCalendar();
                nascimento.setTime(tempDate);
            }

            if (rs.getString("tipo").equals("G")) {
                autenticado = gestor = new Gestor(rs.getInt("id"), rs.getString("nome"), rs.getString("endereco"), rs.getString("codExtra"), codigosPostais.get(rs.getInt("codPostal")), rs.getString("email"), rs.getString("msn"), rs.getString("icq"), rs.getString("sexo"), nascimento, rs.getString("telefone"), rs.getString("telemovel"), rs.getString("u_username"), rs.getString("u_password"), null);
                preencherModelo();
            } else {
                autenticado = new Administrador(rs.getInt("id"), rs.getString("nome"), rs.getString("endereco"), rs.getString("codExtra"), codigosPostais.get(rs.getInt("codPostal")), rs.getString("email"), rs.getString("msn"), rs.getString("icq"), rs.getString("sexo"), nascimento, rs.getString("telefone"), rs.getString("telemovel"), rs.getString("u_username"), rs.getString("u_password"), false, false);
            }
            pstmt.close();
            autenticado.addListener(this);
            listaUtilizadores.add(autenticado);
            preencherListaUtilizadores();
            return autenticado;
        } catch (SQLException ex) {
            Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Devolve a lista de projectos de todo o sistema
     * @param reiniciar Indica se a lista deve ser reiniciada ou não. Se ainda não tiverem sido carregados projectos, o parâmetro não tem qualquer efeito.
     * @return Lista de projectos do sistema.
     */
    public LinkedList<Projecto> getProjectos(boolean reiniciar) {
        LinkedList<Projecto> copia = new LinkedList<Projecto>();
        if (listaProjectos.isEmpty() || reiniciar) {
            actualizarListaProjectos();
        }
        for (Projecto p : listaProjectos) {
            if (!p.isRemoved()) {
                copia.add(p);
            }
        }
        return copia;
    }

    /*
     * Actualiza a lista de projectos e as gestões de projectos do sistema.
     */
    private void actualizarListaProjectos() {
        try {
            // Statement para controlar a base de dados
            PreparedStatement psGerir = Ligacao.getConnection().prepareStatement("SELECT idGestor FROM Gerir WHERE idProjecto = ?");
            // carregar todos os projectos
            Statement stmt = Ligacao.getConnection().createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM Projecto");
            // Projecto auxiliar
            while (rs.next()) {
                Projecto projectoAuxiliar = new Projecto(rs.getInt("id"), rs.getString("nome"), rs.getString("descricao"), null, null, null, null, false, false);
                if (gestor != null && gestor.getProjecto(projectoAuxiliar.getId()) == null && !projectoExisteNaLista(projectoAuxiliar.getId())) {
                    listaProjectos.add(projectoAuxiliar);
                } else {
                    // um projecto já carregado mantém os gestores que tem em memória
                    continue;
                }
                // preencher a lista de gestores com a gestão de projectos
                psGerir.setInt(1, projectoAuxiliar.getId());
                ResultSet rsGerir = psGerir.executeQuery();
                while (rsGerir.next()) {
                    int id = rsGerir.getInt("idGestor");
                    for (Utilizador u : listaUtilizadores) {
                        if (u.getId() == id) {
                            projectoAuxiliar.adicionarGestor((Gestor) u);
                            ((Gestor) u).adicionarProjecto(projectoAuxiliar);
                            gestores.add(new Gerir(projectoAuxiliar, (Gestor) u, false));
                        }
                    }
                }
            }
            psGerir.close();
            stmt.close();
        } catch (SQLException ex) {
            Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //Utilitário: verifica se um projecto já existe na lista de projectos, conforme o id dado
    private boolean projectoExisteNaLista(int id) {
        for (Projecto p : listaProjectos) {
            if (p.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obtem os projectos que ainda não têm associados gestores
     * @return Lista de projectos sem gestores associados
     */
    public LinkedList<Projecto> getProjectosOrfaos() {
        LinkedList<Projecto> copia = new LinkedList<Projecto>();
        if (listaProjectos.isEmpty()) {
            actualizarListaProjectos();
        }
        for (Projecto p : listaProjectos) {
            if (p.getListaGestores().isEmpty() && !p.isRemoved()) {
                copia.add(p);
            }
        }
        return copia;
    }

    /**
     * Associa um projecto ao gestor
     * @param gestor
     * @param projecto
     * @return informação se a operação foi bem-sucedida
     */
    public boolean associar(Gestor gestor, Projecto projecto) {
        gestor.adicionarProjecto(projecto);
        projecto.adicionarGestor(gestor);
        Gerir g = new Gerir(projecto, gestor);
        novasEntidadesAssociativas.add(g);
        return gestores.add(g);
    }

    /**
     * Associa um requisito ao caso de uso, e por isso toma as devidas medidas nos objectos envolvidos
     * @param casoUso
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean associar(CasoUso casoUso, Requisito requisito) {
        casoUso.adicionarRequisito(requisito);
        requisito.adicionarCasoUso(casoUso);
        Associado a = new Associado(casoUso, requisito);
        novasEntidadesAssociativas.add(a);
        return associados.add(a);
    }

    /**
     * Associa um teste a um requisito, tomando as devidas medidas
     * @param teste
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean associar(Teste teste, Requisito requisito) {
        requisito.adicionarTeste(teste);
        teste.adicionarRequisito(requisito);
        Satisfazer s = new Satisfazer(teste, requisito);
        novasEntidadesAssociativas.add(s);
        return satisfacoes.add(s);
    }

    /**
     * Associa a um caso de uso dado todos os requisitos disponíveis para este efeito
     * @param casoUso
     * @return informação se a operação foi bem-sucedida
     */
    public boolean associarTodos(CasoUso casoUso) {
        boolean success = true;
        LinkedList<Requisito> l = casoUso.getRequisitos();
        for (Requisito r : casoUso.getProjecto().getListaRequisitosValidos()) {
            if (!l.contains(r)) {
                r.adicionarCasoUso(casoUso);
                casoUso.adicionarRequisito(r);
                Associado a = new Associado(casoUso, r);
                novasEntidadesAssociativas.add(a);
                if (!associados.add(a)) {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Associa a um projecto todos os gestores disponíveis para este efeito
     * @param projecto
     * @return informação se a operação foi bem-sucedida
     */
    public boolean associarTodos(Projecto projecto) {
        boolean success = true;
        LinkedList<Gestor> l = projecto.getListaGestores();
        for (Utilizador u : getUtilizadores()) {
            if (!l.contains(u) && u.getTipo() == Utilizador.GESTOR) {
                Gestor gest = (Gestor) u;
                gest.adicionarProjecto(projecto);
                projecto.adicionarGestor(gest);
                Gerir g = new Gerir(projecto, gest);
                novasEntidadesAssociativas.add(g);
                if (!gestores.add(g)) {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Associa a um requisito dado todos os casos de uso disponíveis para este efeito
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean associarTodosCasosUso(Requisito requisito) {
        boolean success = true;
        LinkedList<CasoUso> l = requisito.getCasosUso();
        for (CasoUso c : requisito.getProjecto().getListaCasosUsoValidos()) {
            if (!l.contains(c)) {
                c.adicionarRequisito(requisito);
                requisito.adicionarCasoUso(c);
                Associado a = new Associado(c, requisito);
                novasEntidadesAssociativas.add(a);
                if (!associados.add(a)) {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Associa a um requisito dado todos os testes disponíveis para este efeito
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean associarTodosTestes(Requisito requisito) {
        boolean success = true;
        LinkedList<Teste> l = requisito.getTestes();
        for (Teste t : requisito.getProjecto().getListaTestesValidos()) {
            if (!l.contains(t)) {
                t.adicionarRequisito(requisito);
                requisito.adicionarTeste(t);
                Satisfazer s = new Satisfazer(t, requisito);
                novasEntidadesAssociativas.add(s);
                if (!satisfacoes.add(s)) {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Remove uma associação entre um gestor e um projecto
     * @param gestor
     * @param projecto
     * @return informação se a operação foi bem-sucedida
     */
    public boolean desassociar(Gestor gestor, Projecto projecto) {
        gestor.removerProjecto(projecto);
        projecto.removerGestor(gestor);
        for (Gerir g : gestores) {
            if (g.getGestor().equals(gestor) && g.getProjecto().equals(projecto)) {
                g.marcarRemocao();
                entidadesAssociativasARemover.add(g);
                return gestores.remove(g);
            }
        }
        return false;
    }

    /**
     * Remove uma associação entre um caso de uso e um requisito
     * @param casoUso
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean desassociar(CasoUso casoUso, Requisito requisito) {
        casoUso.removerRequisito(requisito);
        requisito.removerCasoUso(casoUso);
        for (Associado a : associados) {
            if (a.getCasoUso().equals(casoUso) && a.getRequisito().equals(requisito)) {
                a.marcarRemocao();
                entidadesAssociativasARemover.add(a);
                return associados.remove(a);
            }
        }
        return false;
    }

    /**
     * Remove uma associação entre um teste e um requisito
     * @param teste  
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean desassociar(Teste teste, Requisito requisito) {
        teste.removerRequisito(requisito);
        requisito.removerTeste(teste);
        for (Satisfazer s : satisfacoes) {
            if (s.getTeste().equals(teste) && s.getRequisito().equals(requisito)) {
                s.marcarRemocao();
                entidadesAssociativasARemover.add(s);
                return satisfacoes.remove(s);
            }
        }
        return false;
    }

    /**
     * Remove as associações de todos os gestores ao projecto dado
     * @param projecto
     * @return informação se a operação foi bem-sucedida
     */
    public boolean desassociarTodos(Projecto projecto) {
        boolean success = true;
        LinkedList<Gerir> remover = new LinkedList<Gerir>();
        for (Gerir g : gestores) {
            if (g.getProjecto().equals(projecto)) {
                g.getGestor().removerProjecto(projecto);
                projecto.removerGestor(g.getGestor());
                g.marcarRemocao();
                entidadesAssociativasARemover.add(g);
                remover.add(g);
            }
        }
        for (Gerir g : remover) {
            if (!gestores.remove(g)) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Remove as associações do caso de uso dado a todos os requisitos
     * @param casoUso
     * @return informação se a operação foi bem-sucedida
     */
    public boolean desassociarTodos(CasoUso casoUso) {
        boolean success = true;
        LinkedList<Associado> remover = new LinkedList<Associado>();
        for (Associado a : associados) {
            if (a.getCasoUso().equals(casoUso)) {
                a.getRequisito().removerCasoUso(casoUso);
                casoUso.removerRequisito(a.getRequisito());
                a.marcarRemocao();
                entidadesAssociativasARemover.add(a);
                remover.add(a);
            }
        }
        for (Associado a : remover) {
            if (!associados.remove(a)) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Remove as associações do requisito dado a todos os testes
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean desassociarTodosTestes(Requisito requisito) {
        boolean success = true;
        LinkedList<Satisfazer> remover = new LinkedList<Satisfazer>();
        for (Satisfazer s : satisfacoes) {
            if (s.getRequisito().equals(requisito)) {
                s.getTeste().removerRequisito(requisito);
                requisito.removerTeste(s.getTeste());
                s.marcarRemocao();
                entidadesAssociativasARemover.add(s);
                remover.add(s);
            }
        }
        for (Satisfazer s : remover) {
            if (!satisfacoes.remove(s)) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Remove as associações de todos os casos de uso ao requisito dado
     * @param requisito
     * @return informação se a operação foi bem-sucedida
     */
    public boolean desassociarTodosCasosUso(Requisito requisito) {
        boolean success = true;
        LinkedList<Associado> remover = new LinkedList<Associado>();
        for (Associado a : associados) {
            if (a.getRequisito().equals(requisito)) {
                a.getCasoUso().removerRequisito(requisito);
                requisito.removerCasoUso(a.getCasoUso());
                a.marcarRemocao();
                entidadesAssociativasARemover.add(a);
                remover.add(a);
            }
        }
        for (Associado a : remover) {
            if (!associados.remove(a)) {
                success = false;
            }
        }
        return success;
    }

    /*
     * Preenche o modelo com os casos de uso, requisitos, testes, pontos de extensão,
     * e projectos relativos ao gestor autenticado.
     */
    private void preencherModelo() {
        LinkedList<Requisito> lRequisitos = new LinkedList<Requisito>();
        LinkedList<CasoUso> lCasos = new LinkedList<CasoUso>();
        LinkedList<Teste> lTestes = new LinkedList<Teste>();
        ResultSet rsGeral = null;
        ResultSet rsPontosExtensao = null;
        Projecto pTemp = null;
        Requisito rTemp = null;
        CasoUso cTemp = null;
        PontoExtensao eTemp = null;
        Teste tTemp = null;
        Logger.getLogger(Sistema.class.getName()).log(Level.INFO, "[SISTEMA]: Iniciar o modelo");
        try {
            // preenchimento de todas as estruturas
            Statement stmGestoes = Ligacao.getConnection().createStatement();
            ResultSet rsGestoes = stmGestoes.executeQuery("SELECT Projecto.id, Projecto.nome, Projecto.descricao FROM Projecto, Gerir WHERE idProjecto = Projecto.id AND idGestor = " + gestor.getId());
            PreparedStatement psRequisitos = Ligacao.getConnection().prepareStatement("SELECT * FROM Requisito WHERE idProjecto = ?");
            PreparedStatement psCasosUso = Ligacao.getConnection().prepareStatement("SELECT * FROM CasoUso WHERE idProjecto = ?");
            PreparedStatement psPontosExtensao = Ligacao.getConnection().prepareStatement("SELECT * FROM PontoExtensao WHERE idCasoUso = ?");
            PreparedStatement psTestes = Ligacao.getConnection().prepareStatement("SELECT * FROM Teste WHERE idProjecto = ?");
            PreparedStatement psAssociado = Ligacao.getConnection().prepareStatement("SELECT idCasoUso FROM Associado WHERE idRequisito = ?");
            PreparedStatement psSatisfazer = Ligacao.getConnection().prepareStatement("SELECT idTeste FROM Satisfazer WHERE idRequisito = ?");
            PreparedStatement psGestores = Ligacao.getConnection().prepareStatement("SELECT id FROM utilizador, gerir WHERE utilizador.id = gerir.idGestor AND gerir.idProjecto = ?");
            while (rsGestoes.next()) {
                // só os itens deste projecto são ligados nesta volta
                lRequisitos.clear();
                lCasos.clear();
                lTestes.clear();
                // criar o projecto auxiliar
                pTemp = new Projecto(rsGestoes.getInt("Projecto.id"), rsGestoes.getString("Projecto.nome"), rsGestoes.getString("Projecto.descricao"), null, null, null, null, false, false);
                gestor.adicionarProjecto(pTemp);
                pTemp.adicionarGestor(gestor);
                gestores.add(new Gerir(pTemp, gestor, false));
                listaProjectos.add(pTemp);

                // carregar os gestores
                psGestores.setInt(1, pTemp.getId());
                rsGeral = psGestores.executeQuery();
                while (rsGeral.next()) {
                    int id = rsGeral.getInt("id");
                    for (Utilizador u : getUtilizadores()) {
                        if (u.getId() == id && u.getId() != gestor.getId()) {
                            pTemp.adicionarGestor((Gestor) u);
                            gestores.add(new Gerir(pTemp, (Gestor) u, false));
                        }
                    }
                }

                // carregar os requisitos do projecto 
                psRequisitos.setInt(1, pTemp.getId());
                rsGeral = psRequisitos.executeQuery();
                while (rsGeral.next()) {
                    rTemp = new Requisito(
                            rsGeral.getInt("id"),
                            rsGeral.getString("identificador"),
                            rsGeral.getInt("origem"),
                            rsGeral.getInt("risco"),
                            rsGeral.getInt("prioridade"),
                            rsGeral.getString("descricao"),
                            null,
                            null,
                            pTemp,
                            false,
                            false);
                    pTemp.adicionarRequisito(rTemp);
                    rTemp.setProjecto(pTemp);
                    lRequisitos.add(rTemp);
                }
                // carregar os casos de uso
                psCasosUso.setInt(1, pTemp.getId());
                rsGeral = psCasosUso.executeQuery();
                while (rsGeral.next()) {
                    cTemp = new CasoUso(rsGeral.getInt("id"), rsGeral.getString("identificador"), rsGeral.getString("descricao"), null, pTemp, null, false, false);
                    //carregar os pontos de extensao do caso
                    psPontosExtensao.setInt(1, cTemp.getId());
                    rsPontosExtensao = psPontosExtensao.executeQuery();
                    while (rsPontosExtensao.next()) {
                        eTemp = new PontoExtensao(rsPontosExtensao.getInt("id"), rsPontosExtensao.getString("nome"), cTemp, false, false);
                        cTemp.adicionarPontoExtensao(eTemp);
                    }

                    pTemp.adicionarCasoUso(cTemp);
                    cTemp.setProjecto(pTemp);
                    lCasos.add(cTemp);
                }
                // carregar os testes do projecto
                psTestes.setInt(1, pTemp.getId());
                rsGeral = psTestes.executeQuery();
                while (rsGeral.next()) {
                    tTemp = new Teste(rsGeral.getInt("id"), rsGeral.getString("nome"), tiposTeste.get(rsGeral.getInt("tipo")), rsGeral.getBoolean("realizado"), pTemp, null, false, false);
                    // adicionar o teste ao projecto
                    pTemp.adicionarTeste(tTemp);
                    tTemp.setProjecto(pTemp);
                    lTestes.add(tTemp);
                }

                // associar os casos aos requisitos
                ResultSet rsAssociado = null;
                ResultSet rsSatisfazer = null;
                int idCasoUso = 0;
                int idTeste = 0;
                for (Requisito r : lRequisitos) { // para cada requisito
                    // obter os casos associados
                    psAssociado.setInt(1, r.getId());
                    rsAssociado = psAssociado.executeQuery();
                    // associá-los com o requisito
                    while (rsAssociado.next()) {
                        idCasoUso = rsAssociado.getInt("idCasoUso");
                        for (CasoUso c : lCasos) {
                            if (c.getId() == idCasoUso) {
                                r.adicionarCasoUso(c);
                                c.adicionarRequisito(r);
                                associados.add(new Associado(c, r, false));
                                break;
                            }
                        }
                    }

                    // obter os testes de que o requisito é destinatário
                    psSatisfazer.setInt(1, r.getId());
                    rsSatisfazer = psSatisfazer.executeQuery();
                    while (rsSatisfazer.next()) {
                        idTeste = rsSatisfazer.getInt("idTeste");
                        for (Teste t : lTestes) {
                            if (t.getId() == idTeste) {
                                r.adicionarTeste(t);
                                t.adicionarRequisito(r);
                                satisfacoes.add(new Satisfazer(t, r, false));
                                break;
                            }
                        }
                    }
                }
            }
            psCasosUso.close();
            psRequisitos.close();
            psPontosExtensao.close();
            psTestes.close();
            psAssociado.close();
            psSatisfazer.close();
            psGestores.close();
            stmGestoes.close();
        } catch (SQLException ex) {
            Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);
        }
        Logger.getLogger(Sistema.class.getName()).log(Level.INFO, "[SISTEMA]: Modelo carregado");
    }

    /**
     * Obtem os Tipos de Teste guardados na Base de Dados
     * @return Lista de tipos de teste do sistema
     */
    public LinkedList<TipoTeste> getTiposTeste() {
        LinkedList<TipoTeste> copia = new LinkedList<TipoTeste>();
        for (TipoTeste t : tiposTeste.values()) {
            copia.add(t);
        }
        return copia;
    }

    /**
     * Verifica se o nome de utilizador dado existe no sistema
     * @param aConfirmar username a ser verificado
     * @return informação se o nome de utilizador existe
     */
    public boolean usernameExiste(String aConfirmar) {
        if (listaUtilizadores.isEmpty()) {
            preencherListaUtilizadores();
        }
        for (Utilizador u : listaUtilizadores) {
            if (u.getUsername().equals(aConfirmar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Procura os utilizadores existentes no sistema na BD e adiciona os não encontrados na memória
     */
    private void preencherListaUtilizadores() {
        try {
            Statement stmt = Ligacao.getConnection().createStatement();
            ResultSet rs = stmt.executeQuery("SELECT id, nome, endereco, codPostal, codExtra, email,  msn, icq, sexo, dataNascimento, telefone, telemovel, u_username, u_password, tipo FROM Utilizador ORDER BY nome");
            while (rs.next()) {
                GregorianCalendar nascimento = null;
                Date tempDate;
                if ((tempDate = rs.getDate("dataNascimento")) != null) {
                    nascimento = new GregorianCalendar();
                    nascimento.setTime(tempDate);
                }
                Utilizador temp;
                if (rs.getString("tipo").equals("G")) {
                    temp = new Gestor(rs.getInt("id"), rs.getString("nome"), rs.getString("endereco"), rs.getString("codExtra"), codigosPostais.get(rs.getInt("codPostal")), rs.getString("email"), rs.getString("msn"), rs.getString("icq"), rs.getString("sexo"), nascimento, rs.getString("telefone"), rs.getString("telemovel"), rs.getString("u_username"), rs.getString("u_password"), null, false, false);
                } else if (rs.getString("tipo").equals("A")) {
                    temp = new Administrador(rs.getInt("id"), rs.getString("nome"), rs.getString("endereco"), rs.getString("codExtra"), codigosPostais.get(rs.getInt("codPostal")), rs.getString("email"), rs.getString("msn"), rs.getString("icq"), rs.getString("sexo"), nascimento, rs.getString("telefone"), rs.getString("telemovel"), rs.getString("u_username"), rs.getString("u_password"), false, false);
                } else {
                    temp = new Utilizador(rs.getInt("id"), rs.getString("nome"), rs.getString("endereco"), rs.getString("codExtra"), codigosPostais.get(rs.getInt("codPostal")), rs.getString("email"), rs.getString("msn"), rs.getString("icq"), rs.getString("sexo"), nascimento, rs.getString("telefone"), rs.getString("telemovel"), rs.getString("u_username"), rs.getString("u_password"), Utilizador.INDEFINIDO, false, false);
                }
                // não inserir o próprio na lista
                if (temp.getId() != autenticado.getId() && !utilizadorExisteNaLista(temp.getId())) {
                    temp.addListener(this);
                    listaUtilizadores.add(temp);
                }
            }
            stmt.close();
        } catch (SQLException ex) {
            Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Utilitário
    private boolean utilizadorExisteNaLista(int id) {
        for (Utilizador u : listaUtilizadores) {
            if (u.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Devolve a listagem de utilizadores do sistema, carregando-a da Base de Dados caso esteja vazia
     * @return Lista de utilizadores do sistema
     */
    public LinkedList<Utilizador> getUtilizadores() {
        LinkedList<Utilizador> lista = new LinkedList<Utilizador>();
        if (listaUtilizadores.isEmpty()) {
            preencherListaUtilizadores();
        }
        for (Utilizador u : listaUtilizadores) {
            lista.add(u);
        }
        return lista;
    }

    /**
     * Gera <b><i>aleatoriamente</i></b> uma palavra-chave alfa-numérica para novos utilizadores
     * @param caracteres Número de caracteres a incluir na palavra
     * @return Nova palavra-chave gerada
     */
    public String gerarPalavraPasse(int caracteres) {
        SecureRandom aleatorio = new SecureRandom();
        StringBuffer strbff = new StringBuffer(caracteres * 3);
        char[] vogais = {'a', 'e', 'i', 'o', 'u'};
        char[] consoantes = {'b', 'c', 'd', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'p', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        char[] numeros = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        // construir uma palavra alternada ente vogais, consoantes e números
        for (int i = 0; i < caracteres; i++) {
            strbff.append(vogais[(int) (aleatorio.nextDouble() * vogais.length)]);
            strbff.append(consoantes[(int) (aleatorio.nextDouble() * consoantes.length)]);
            strbff.append(numeros[(int) (aleatorio.nextDouble() * numeros.length)]);
        }
        // arbitrar uma posição do buffer a partir da qual se começa a ler a palavra
        int start = (int) (aleatorio.nextDouble() * (2 * caracteres - 1));
        // construir a palavra pedida
        return strbff.substring(start, start + caracteres);
    }

    /**
     * Grava todas as alterações ou adições realizadas aos entidades do sistema
     * Grava todos os dados carregados em memória. É o núcleo desta aplicação.
     */
    public void gravar() {
        // 1. Gravar tudo o que pode estar a mais na base de dados
        // 2. Gravar tudo o que está de novo (ou editado)
        Logger.getLogger(Sistema.class.getName()).log(Level.INFO, "[SISTEMA]: Iniciar gravacao");
        if (gestor != null) {
            LinkedList<Projecto> lProjectos = gestor.getTodosProjectos();
            // Para realizar uma gravação de preferência num cenário de remoção de alguma entidade associativa
            // remoção será feita antes da adição
            for (Gravavel g : entidadesAssociativasARemover) {
                g.gravar();
            }
            for (Gravavel g : tiposTesteAGravar) {
                g.gravar();
            }
            // gravar todos os tipos de novo. Esta é a forma mais simples
            // e voltar a indexá-los pelo id, que num tipo novo passa a ser o dado pela base de dados
            Hashtable<Integer, TipoTeste> porId = new Hashtable<Integer, TipoTeste>();
            for (TipoTeste t : tiposTeste.values()) {
                t.gravar();
                porId.put(t.getId(), t);
            }
            tiposTeste = porId;

            // gravar os utilizadores que têm alguma alteração como a lista de projectos indicada
            gestor.gravar();
            for (Gravavel g : utilizadoresAGravar) {
                g.gravar();
            }
            // gravar os projectos e as suas entidades
            for (Projecto p : lProjectos) {
                p.gravar();
                LinkedList<CasoUso> lCasoUso = p.getListaTodosCasosUso();
                for (CasoUso u : lCasoUso) {
                    u.gravar();
                    for (PontoExtensao ponto : u.getTodosPontosExtensao()) {
                        ponto.gravar();
                    }
                }

                LinkedList<Requisito> lRequisitos = p.getListaTodosRequisitos();
                for (Requisito r : lRequisitos) {
                    r.gravar();
                }
                LinkedList<Teste> lTestes = p.getListaTodosTestes();
                for (Teste t : lTestes) {
                    t.gravar();
                }
            }
            // gravar as novas entidades de associação
            for (Gravavel g : novasEntidadesAssociativas) {
                g.gravar();
            }
            //limpar as listas de gravação
            entidadesAssociativasARemover.clear();
            novasEntidadesAssociativas.clear();
            utilizadoresAGravar.clear();
            tiposTesteAGravar.clear();
        } else { // nenhum gestor autenticado
            for (Gravavel g : utilizadoresAGravar) {
                g.gravar();
            }
            utilizadoresAGravar.clear();
        }
        Logger.getLogger(Sistema.class.getName()).log(Level.INFO, "[SISTEMA]: Gravacao terminada");
    }

    /**
     * Coloca um novo utilizador na lista de selecção para registo e gravação e deste modo deixá-lo visível no sistema
     * @param novo Utilizador a ser adicionado
     */
    public void adicionarUtilizador(Utilizador novo) {
        novo.addListener(this);
        listaUtilizadores.add(novo);
        utilizadoresAGravar.add(novo);
    }

    /**
     * Remove um utilizador e marca-o para ser removido da base de dados na próxima gravação.
     * @param removido Utilizador a ser removido.
     */
    public void removerUtilizador(Utilizador removido) {
        removido.marcarRemocao();
        listaUtilizadores.remove(removido);
        if (!utilizadoresAGravar.contains(removido)) {
            utilizadoresAGravar.add(removido);
        }
    }

    /**
     * Associa um novo projecto ao gestor.
     * @param p Projecto a adicionar.
     * @return informação se a operação foi bem-sucedida
     */
    public boolean adicionarProjecto(Projecto p) {
        gestor.adicionarProjecto(p);
        p.adicionarGestor(gestor);
        Gerir g = new Gerir(p, gestor);
        novasEntidadesAssociativas.add(g);
        gestores.add(g);
        return listaProjectos.add(p);
    }

    /**
     * Remove um projecto. As associações a gestores também são marcadas para remoção na próxima gravação.
     * @param p Projecto a ser removido
     * @return informação se a operação foi bem-sucedida
     */
    public boolean remover(Projecto p) {
        LinkedList<Gerir> temp = new LinkedList<Gerir>();
        p.marcarRemocao();
        for (Gerir g : gestores) {
            if (g.getProjecto().equals(p)) {
                g.marcarRemocao();
                entidadesAssociativasARemover.add(g);
                temp.add(g);
            }
        }
        // remover as associações a gestores
        for (Gerir g : temp) {
            gestores.remove(g);
        }
        temp.clear();
        return listaProjectos.remove(p);
    }

    /**
     * Remove um Caso de Uso, mas só o marca para remover na próxima gravação
     * @param casoUso Caso de uso a remover
     * @return sempre true
     */
    public boolean remover(CasoUso casoUso) {
        casoUso.marcarRemocao();
        return true;
    }

    /**
     * Remove um Requisito, mas só o marca para remover na próxima gravação
     * @param requisito Requisito a ser removido
     * @return sempre verdadeiro
     */
    public boolean remover(Requisito requisito) {
        requisito.marcarRemocao();
        return true;
    }

    /**
     * Remove um Teste, mas só o marca para remover na próxima gravação
     * @param teste Teste a ser removido
     * @return sempre verdadeiro
     */
    public boolean remover(Teste teste) {
        teste.marcarRemocao();
        return true;
    }

    /**
     * Obtem um dado codigo postal caso ele já esteja em memória
     * @param codigo Código Postal a procurar
     * @param localidade localidade associada ao código
     * @return O codigo postal pedido ou null caso este não exista
     */
    public CodigoPostal getCodigoPostal(String codigo, String localidade) {
        for (CodigoPostal c : codigosPostais.values()) {
            if (c.getCodigo().equals(codigo) && c.getLocalidade().equals(localidade)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Obtêm o utilizador autenticado
     * @return Informação do utilizador que foi autenticado
     */
    public Utilizador getUtilizadorAutenticado() {
        return autenticado;
    }

    /**
     * Adiciona um novo tipo de teste à base de dados
     * @param novo Tipo de teste a ser registado
     */
    public void adicionarTipoTeste(TipoTeste novo) {
        if (!tipoExisteNaHash(novo.getId())) {
            tiposTeste.put(novo.getId(), novo);
            tiposTesteAGravar.add(novo);
        }
    }

    // Utilitário
    private boolean tipoExisteNaHash(int id) {
        for (TipoTeste t : tiposTeste.values()) {
            if (t.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove um tipo de teste de forma a que seja removido da base de dados na próxima gravação.
     * Validações devem ser feitas anteriormentes! Nunca mais esta entidade deverá ser utilizada depois desta chamada.
     * @param tipo Tipo de teste a ser removido
     */
    public void removerTipoTeste(TipoTeste tipo) {
        tipo.marcarRemocao();
        tiposTeste.remove(tipo.getId());
        // garantir que a remoção é gravada na próxima gravação
        if (!tiposTesteAGravar.contains(tipo)) {
            tiposTesteAGravar.add(tipo);
        }
    }

    /**
     * Verifica se é possível remover o tipo de teste, ou seja,
     * Se não existe uma associação do tipo dado com um teste. Caso exista, apurará a interrogação à B.D. como true
     * @return Informação se é possível remover o tipo de teste
     */
    public boolean podeRemover(TipoTeste tipo) {
        try {
            PreparedStatement pstm = Ligacao.getConnection().prepareStatement("SELECT * FROM Teste WHERE tipo = ?");
            pstm.setInt(1, tipo.getId());
            ResultSet rs = pstm.executeQuery();
            return !rs.first(); // só pode remover se nenhum teste usar o tipo
        } catch (SQLException ex) {
            Logger.getLogger(Sistema.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Termina a sessão, reiniciando as colecções e listas da sessão. E por isso, o sistema sai e não mantém memória alguma dos dados inseridos
     * Os códigos postais e os tipos de teste, que só o construtor carrega, mantêm-se para a próxima sessão.
     */
    public void logout() {
        gestor = null;
        autenticado = null;
        listaUtilizadores.clear();
        satisfacoes.clear();
        gestores.clear();
        associados.clear();
        listaProjectos.clear();
        novasEntidadesAssociativas.clear();
        entidadesAssociativasARemover.clear();
        utilizadoresAGravar.clear();
        tiposTesteAGravar.clear();
    }

    /**
     * Recebe o sinal de um utilizador que foi editado para realizar as tarefas necessárias no sistema
     * @param g Objecto que foi editado
     */
    public void dataChanged(Gravavel g) {
        if (!utilizadoresAGravar.contains(g)) {
            utilizadoresAGravar.add(g);
        }
    }
}
