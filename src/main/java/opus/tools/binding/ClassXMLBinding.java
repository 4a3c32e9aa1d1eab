package opus.tools.binding;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Pasa un XML a un objeto con el parser DOM del JDK.
 *
 * El elemento raiz es una instancia de la clase pedida y sus atributos van a los setters del
 * mismo nombre. Cada elemento hijo es una instancia del tipo de elemento de la lista de la clase
 * (la propiedad cuyo getter devuelve List&lt;T&gt;), con sus atributos en los setters de T, y se
 * agrega a esa lista. Un atributo sin setter se ignora. Un atributo vacio en un campo numerico
 * vale 0.
 *
 * Ejemplo: &lt;PerfilesCta&gt;&lt;Perfil Titulo="..." Editable="true" .../&gt;&lt;/PerfilesCta&gt;
 * da un PerfilesCta con un PerfilCta por cada Perfil.
 */
public class ClassXMLBinding {

    /** Atributos del XML cuyo nombre no es el de la propiedad del objeto. */
    private static final Map<String, String> NOMBRES = Map.of(
            "Editable", "EsEditable",
            "Obliagtorio", "EsObligatorio",
            "TablaCon", "TablaId",
            "Decimales", "CantDecimales");

    /**
     * The class and the list element type both need an accessible no-argument constructor.
     */
    public static Object getObject(String xml, Class<?> clase) throws Exception {
        Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Object objeto = clase.getDeclaredConstructor().newInstance();
        cargoAtributos(raiz, objeto);
        List<Object> lista = null;
        Class<?> tipoElemento = null;
        // Only attributes and direct child elements of the root are read. Text, comments and
        // deeper elements are skipped.
        NodeList hijos = raiz.getChildNodes();
        for (int i = 0; i < hijos.getLength(); i++) {
            if (hijos.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // The list getter is looked up only at the first child element, so a root without
            // children needs no list property.
            if (lista == null) {
                Method getter = getterDeLista(clase);
                // The getter must declare a parameterized List with a class argument, such as
                // List<PerfilCta>. A raw List fails this cast.
                tipoElemento = (Class<?>) ((ParameterizedType) getter.getGenericReturnType()).getActualTypeArguments()[0];
                lista = listaDe(objeto, getter);
            }
            Object elemento = tipoElemento.getDeclaredConstructor().newInstance();
            cargoAtributos((Element) hijos.item(i), elemento);
            lista.add(elemento);
        }
        return objeto;
    }

    private static Method getterDeLista(Class<?> clase) throws Exception {
        // The first public List getter wins. getMethods has no fixed order, so a class should have
        // only one such getter.
        for (Method m : clase.getMethods()) {
            if (m.getName().startsWith("get") && m.getParameterCount() == 0 && List.class.isAssignableFrom(m.getReturnType())) {
                return m;
            }
        }
        throw new Exception("La clase " + clase.getName() + " no tiene una lista para los elementos del XML");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listaDe(Object objeto, Method getter) throws Exception {
        List<Object> lista = (List<Object>) getter.invoke(objeto);
        if (lista == null) {
            lista = new ArrayList<>();
            // A null list is replaced through the setter that matches the getter (getX needs setX
            // taking the same type); without that setter, getMethod throws.
            objeto.getClass().getMethod("set" + getter.getName().substring(3), getter.getReturnType()).invoke(objeto, lista);
        }
        return lista;
    }

    private static void cargoAtributos(Element elemento, Object objeto) throws Exception {
        NamedNodeMap atributos = elemento.getAttributes();
        for (int i = 0; i < atributos.getLength(); i++) {
            String nombre = atributos.item(i).getNodeName();
            String valor = atributos.item(i).getNodeValue();
            // Names are mapped before "set" is added, so Editable goes to setEsEditable. The match
            // ignores letter case.
            Method setter = setter(objeto.getClass(), "set" + NOMBRES.getOrDefault(nombre, nombre));
            if (setter != null) {
                setter.invoke(objeto, convierto(valor, setter.getParameterTypes()[0]));
            }
        }
    }

    private static Method setter(Class<?> clase, String nombre) {
        for (Method m : clase.getMethods()) {
            // With overloads of the same name, whichever one getMethods lists first is used.
            if (m.getName().equalsIgnoreCase(nombre) && m.getParameterCount() == 1) {
                return m;
            }
        }
        return null;
    }

    private static Object convierto(String valor, Class<?> tipo) {
        if (tipo == int.class || tipo == Integer.class) {
            // An empty value gives 0, never null, even for Integer or Double.
            return valor.isEmpty() ? 0 : Integer.parseInt(valor);
        }
        if (tipo == double.class || tipo == Double.class) {
            return valor.isEmpty() ? 0d : Double.parseDouble(valor);
        }
        if (tipo == boolean.class || tipo == Boolean.class) {
            return Boolean.parseBoolean(valor);
        }
        // Other types get the raw string, so a setter taking long or Date fails when it is
        // invoked.
        return valor;
    }
}
