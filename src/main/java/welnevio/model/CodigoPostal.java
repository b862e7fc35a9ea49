package welnevio.model;

/**
 * Modelo de código postal.
 */
public class CodigoPostal {
    /**
     * Read-only value: every field is set once in the constructor, there are no setters, and the
     * class has no save logic of its own.
     */
    private String codigo;
    private String localidade;
    private int id;

    /**
     * Cria um código postal com os atributos especificados.
     * @param id ID do código postal.
     * @param codigo Código postal.
     * @param localidade Localidade do código postal.
     */
    public CodigoPostal(int id, String codigo, String localidade) {
        this.codigo = codigo;
        this.localidade = localidade;
        this.id = id;
    }

    /**
     * Obtém o código postal.
     * @return Código postal.
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Obtém a localidade do código postal.
     * @return Localidade do código postal.
     */
    public String getLocalidade() {
        return localidade;
    }

    /**
     * Obtém o ID do código postal.
     * @return ID do código postal.
     */
    public int getId() {
        return id;
    }
    
    
}
