package welnevio.utils;

import javax.swing.ImageIcon;

/**
 * Carrega as imagens guardadas nos recursos da aplicação
 * 
 */
public class ImageLoader {

    private static final ImageLoader LOADER = new ImageLoader();

    private ImageLoader() {
    }

    /**
     * Devolve o carregador partilhado por toda a aplicação
     * 
     * @return carregador de imagens
     */
    public static ImageLoader getLoader() {
        return LOADER;
    }

    /**
     * Devolve o ícone da imagem no caminho indicado
     * 
     * @param path caminho do recurso, por exemplo "/welnevio/resources/images/x16/filesave.png"
     * @return ícone da imagem
     */
    public ImageIcon getIcon(String path) {
        return new ImageIcon(ImageLoader.class.getResource(path));
    }
}
