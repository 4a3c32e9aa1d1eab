-- Base de datos del servidor ERP (HSQLDB). La crea ConexionBD en una base sin tablas,
-- antes de datos.sql. Cada sentencia termina con ';' al final de una linea.

-- Tablas de codigos del ERP (MAE cuentas, MEPA medios de pago, TARJ y XTAR tarjetas, VEN
-- vendedores, CANV canales de venta, LUG depositos, PAI2 paises, FTES fletes, TVAS tolvas,
-- FORM formulas, HOR turnos, ZON zonas): el campo de la posicion dada del registro; la posicion 0001 es la descripcion y su
-- fila dice que la clave existe.
CREATE TABLE tabla_valor (
    tabla_id VARCHAR(8) NOT NULL,
    clave VARCHAR(40) NOT NULL,
    posicion CHAR(4) NOT NULL,
    valor VARCHAR(250) NOT NULL,
    PRIMARY KEY (tabla_id, clave, posicion)
);

-- Monedas con su tipo de cambio a pesos (la tabla de codigos MON).
CREATE TABLE moneda (
    moneda_id VARCHAR(2) NOT NULL PRIMARY KEY,
    descripcion VARCHAR(20) NOT NULL,
    simbolo VARCHAR(4) NOT NULL,
    tipo_cambio DECIMAL(10,4) NOT NULL
);

-- Numeradores: POS transacciones de terminal, MP referencias de Mercado Pago, DOC documentos,
-- TIK tickets de cambio y de saldo.
CREATE TABLE numerador (
    empresa_id VARCHAR(4) NOT NULL,
    tipo VARCHAR(8) NOT NULL,
    ultimo BIGINT NOT NULL,
    PRIMARY KEY (empresa_id, tipo)
);

CREATE TABLE terminal_sesion (
    empresa_id VARCHAR(4) NOT NULL,
    terminal_id VARCHAR(2) NOT NULL,
    activa BOOLEAN NOT NULL,
    PRIMARY KEY (empresa_id, terminal_id)
);

-- Medios de pago (la cuenta de cada uno esta en MAE, con su moneda en la posicion 0327).
CREATE TABLE medio_pago (
    medio_pago_id VARCHAR(8) NOT NULL PRIMARY KEY,
    es_ticket_cambio BOOLEAN NOT NULL,
    es_ticket_saldo BOOLEAN NOT NULL
);

-- Planes de tarjeta de cada medio de pago.
CREATE TABLE plan_pago (
    medio_pago_id VARCHAR(8) NOT NULL,
    plan_id VARCHAR(4) NOT NULL,
    cuotas VARCHAR(3) NOT NULL,
    plan_tarjeta VARCHAR(4) NOT NULL,
    tarjeta_id VARCHAR(4) NOT NULL,
    recargo DECIMAL(7,3) NOT NULL,
    PRIMARY KEY (medio_pago_id, plan_id)
);

-- Perfiles de datos extra de las cuentas: los campos de cada perfil y sus valores por cuenta.
CREATE TABLE perfil_campo (
    perfil_id VARCHAR(4) NOT NULL,
    campo_id VARCHAR(4) NOT NULL,
    titulo VARCHAR(40) NOT NULL,
    tipo_dato CHAR(1) NOT NULL,
    largo INT NOT NULL,
    decimales INT NOT NULL,
    editable BOOLEAN NOT NULL,
    obligatorio BOOLEAN NOT NULL,
    visible BOOLEAN NOT NULL,
    tabla_id VARCHAR(8) NOT NULL,
    mascara VARCHAR(8) NOT NULL,
    tag_destino VARCHAR(20) NOT NULL,
    restriccion VARCHAR(8) NOT NULL,
    valor_defecto VARCHAR(100) NOT NULL,
    PRIMARY KEY (perfil_id, campo_id)
);

CREATE TABLE perfil_valor (
    perfil_id VARCHAR(4) NOT NULL,
    cuenta_id VARCHAR(8) NOT NULL,
    campo_id VARCHAR(4) NOT NULL,
    valor VARCHAR(100) NOT NULL,
    PRIMARY KEY (perfil_id, cuenta_id, campo_id)
);

-- La nota de la cuenta en el perfil, que va en todos sus campos.
CREATE TABLE perfil_nota (
    perfil_id VARCHAR(4) NOT NULL,
    cuenta_id VARCHAR(8) NOT NULL,
    nota VARCHAR(200) NOT NULL,
    PRIMARY KEY (perfil_id, cuenta_id)
);

CREATE TABLE fidelizacion_cliente (
    cedula VARCHAR(12) NOT NULL PRIMARY KEY,
    saldo_pesos DECIMAL(14,2) NOT NULL,
    saldo_dolares DECIMAL(14,2) NOT NULL,
    hab_canje BOOLEAN NOT NULL
);

-- Tipos de documento (codigo de movimiento); es_preventa marca las preventas que lista la caja.
CREATE TABLE tipo_documento (
    cod_mov VARCHAR(2) NOT NULL PRIMARY KEY,
    descripcion VARCHAR(40) NOT NULL,
    es_preventa BOOLEAN NOT NULL
);

-- Documentos: estado P pendiente, A anulado, C confirmado, F preventa facturada.
-- accion_id es la accion que puede tomar el documento pendiente como previo. Con la venta van su
-- canal (CANV), el receptor del CFE, el envio (modo, fecha, turno HOR y zona ZON) y, en una
-- devolucion, el ticket elegido (tipo_ticket N ninguno, C de cambio, S de saldo).
CREATE TABLE documento (
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    fecha TIMESTAMP NOT NULL,
    estado CHAR(1) NOT NULL,
    accion_id VARCHAR(4),
    cliente_id VARCHAR(8),
    cliente_dsc VARCHAR(60),
    cliente_rut VARCHAR(12),
    cliente_direccion VARCHAR(60),
    cliente_telefono VARCHAR(20),
    cliente_localidad VARCHAR(40),
    vendedor_id VARCHAR(4),
    forma_pago_dsc VARCHAR(20),
    moneda_id VARCHAR(2) NOT NULL,
    moneda_simbolo VARCHAR(4) NOT NULL,
    total DECIMAL(14,2) NOT NULL,
    neto DECIMAL(14,2) NOT NULL,
    iva DECIMAL(14,2) NOT NULL,
    tasa_basica DECIMAL(5,2) NOT NULL,
    tasa_minima DECIMAL(5,2) NOT NULL,
    ticket_regalo VARCHAR(4),
    vto_ticket_regalo CHAR(8),
    prev_nro_doc CHAR(6),
    prev_terminal CHAR(2),
    prev_cod_mov CHAR(2),
    canal_id VARCHAR(4),
    cfe_tipo VARCHAR(3),
    cfe_tipo_doc VARCHAR(2),
    cfe_nro_doc VARCHAR(20),
    cfe_pais VARCHAR(2),
    envio_id VARCHAR(3),
    envio_fecha DATE,
    envio_turno VARCHAR(4),
    envio_zona VARCHAR(4),
    tipo_ticket CHAR(1),
    PRIMARY KEY (nro_doc, terminal, cod_mov)
);

-- Lineas: los tres descuentos que dan porc_dto y los datos de produccion (formula, tolva TVAS,
-- flete FTES, fecha).
CREATE TABLE documento_item (
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    linea INT NOT NULL,
    articulo_id VARCHAR(20) NOT NULL,
    descripcion VARCHAR(60) NOT NULL,
    cantidad DECIMAL(12,3) NOT NULL,
    precio DECIMAL(14,2) NOT NULL,
    porc_dto DECIMAL(7,3) NOT NULL,
    monto_descuento DECIMAL(14,2) NOT NULL,
    total DECIMAL(14,2) NOT NULL,
    tipo_iva VARCHAR(2) NOT NULL,
    dto1 DECIMAL(7,3) NOT NULL,
    dto2 DECIMAL(7,3) NOT NULL,
    dto3 DECIMAL(7,3) NOT NULL,
    formula VARCHAR(10),
    tolva_id VARCHAR(3),
    flete_id VARCHAR(4),
    fecha_produccion DATE,
    PRIMARY KEY (nro_doc, terminal, cod_mov, linea)
);

-- Cantidad de la linea que sale de cada locacion del deposito.
CREATE TABLE documento_item_locacion (
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    linea INT NOT NULL,
    locacion_id VARCHAR(10) NOT NULL,
    cantidad DECIMAL(12,3) NOT NULL,
    PRIMARY KEY (nro_doc, terminal, cod_mov, linea, locacion_id)
);

-- Numeros a recargar de una linea de recarga.
CREATE TABLE documento_item_recarga (
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    linea INT NOT NULL,
    nro_recarga VARCHAR(20) NOT NULL,
    PRIMARY KEY (nro_doc, terminal, cod_mov, linea, nro_recarga)
);

-- Series de las lineas, con los datos del titular para la activacion.
CREATE TABLE documento_serie (
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    linea INT NOT NULL,
    serie_id VARCHAR(25) NOT NULL,
    primer_nombre VARCHAR(30),
    segundo_nombre VARCHAR(30),
    primer_apellido VARCHAR(30),
    segundo_apellido VARCHAR(30),
    tipo_documento VARCHAR(10),
    numero_documento VARCHAR(20),
    plan_serie VARCHAR(20),
    fecha_activacion DATE,
    PRIMARY KEY (nro_doc, terminal, cod_mov, linea, serie_id)
);

-- Pagos, con los datos del cheque, de la tarjeta (ultimos digitos, autorizacion, cuotas y
-- recargo) y del cupon.
CREATE TABLE documento_pago (
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    linea INT NOT NULL,
    medio_pago_id VARCHAR(8) NOT NULL,
    medio_pago_dsc VARCHAR(40),
    moneda_simbolo VARCHAR(4),
    monto DECIMAL(14,2) NOT NULL,
    transaccion_id_pos VARCHAR(20),
    ticket_pos VARCHAR(20),
    fecha_transaccion_pos VARCHAR(8),
    emisor VARCHAR(4),
    merp_pago_id VARCHAR(30),
    es_canje BOOLEAN NOT NULL,
    banco VARCHAR(30),
    nro_cheque VARCHAR(12),
    vto_cheque DATE,
    nro_tarjeta VARCHAR(25),
    autorizacion VARCHAR(20),
    cuotas VARCHAR(3),
    recargo DECIMAL(14,2),
    cupon_id VARCHAR(10),
    PRIMARY KEY (nro_doc, terminal, cod_mov, linea)
);

-- Numeros a recargar de un pago con medio de recarga.
CREATE TABLE documento_pago_recarga (
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    linea INT NOT NULL,
    nro_recarga VARCHAR(20) NOT NULL,
    PRIMARY KEY (nro_doc, terminal, cod_mov, linea, nro_recarga)
);

-- Tickets de cambio (tipo C) y de saldo (tipo S) emitidos por una devolucion de una venta;
-- valor es lo que le queda al ticket.
CREATE TABLE ticket_devolucion (
    ticket_id VARCHAR(10) NOT NULL PRIMARY KEY,
    tipo CHAR(1) NOT NULL,
    nro_venta CHAR(6) NOT NULL,
    ter_venta CHAR(2) NOT NULL,
    cm_venta CHAR(2) NOT NULL,
    nro_dev CHAR(6) NOT NULL,
    ter_dev CHAR(2) NOT NULL,
    cm_dev CHAR(2) NOT NULL,
    articulo_id VARCHAR(20) NOT NULL,
    valor DECIMAL(14,2) NOT NULL,
    moneda_id VARCHAR(2) NOT NULL,
    usado BOOLEAN NOT NULL
);

-- Documentos donde se uso (canjeo) cada ticket.
CREATE TABLE ticket_devolucion_uso (
    ticket_id VARCHAR(10) NOT NULL,
    nro_doc CHAR(6) NOT NULL,
    terminal CHAR(2) NOT NULL,
    cod_mov CHAR(2) NOT NULL,
    fecha TIMESTAMP NOT NULL,
    PRIMARY KEY (ticket_id, nro_doc, terminal, cod_mov)
);

-- Articulos, con su unidad de medida de venta.
CREATE TABLE articulo (
    articulo_id VARCHAR(20) NOT NULL PRIMARY KEY,
    descripcion VARCHAR(60) NOT NULL,
    costo DECIMAL(14,2) NOT NULL,
    tasa_iva DECIMAL(5,2) NOT NULL,
    descuento_sugerido DECIMAL(7,3) NOT NULL,
    nivel_id VARCHAR(2) NOT NULL,
    uni_med_venta VARCHAR(4) NOT NULL
);

CREATE TABLE lista_precio (
    lista_id VARCHAR(2) NOT NULL PRIMARY KEY,
    descripcion VARCHAR(40) NOT NULL,
    moneda_id VARCHAR(2) NOT NULL
);

CREATE TABLE articulo_precio (
    articulo_id VARCHAR(20) NOT NULL,
    lista_id VARCHAR(2) NOT NULL,
    precio DECIMAL(14,2) NOT NULL,
    PRIMARY KEY (articulo_id, lista_id)
);

-- Series disponibles de los articulos que se venden con serie.
CREATE TABLE articulo_serie (
    articulo_id VARCHAR(20) NOT NULL,
    serie_id VARCHAR(25) NOT NULL,
    deposito_id VARCHAR(2) NOT NULL,
    PRIMARY KEY (articulo_id, serie_id)
);

-- Promociones: tipo_modo 1 % de descuento, 2 lleva N paga M, 3 % sobre una unidad de destino,
-- 4 una unidad de destino gratis, 5 precio unitario fijo.
CREATE TABLE promocion (
    promocion_id VARCHAR(6) NOT NULL PRIMARY KEY,
    descripcion VARCHAR(60) NOT NULL,
    articulo_origen_id VARCHAR(20) NOT NULL,
    tipo_modo CHAR(1) NOT NULL,
    llevando DECIMAL(12,3) NOT NULL,
    paga DECIMAL(12,3) NOT NULL,
    descuento DECIMAL(7,3) NOT NULL,
    precio DECIMAL(14,2) NOT NULL,
    activa BOOLEAN NOT NULL
);

CREATE TABLE promocion_destino (
    promocion_id VARCHAR(6) NOT NULL,
    articulo_id VARCHAR(20) NOT NULL,
    PRIMARY KEY (promocion_id, articulo_id)
);

-- Cupones promocionales; una columna NULL no restringe.
CREATE TABLE cupon (
    cupon_id VARCHAR(10) NOT NULL PRIMARY KEY,
    activo BOOLEAN NOT NULL,
    fecha_vto DATE NOT NULL,
    monto_max DECIMAL(14,2),
    cliente_id VARCHAR(8),
    accion_id VARCHAR(4)
);

-- Descuento maximo por linea; una columna NULL vale para cualquiera, manda la fila mas
-- especifica.
CREATE TABLE descuento_max (
    articulo_id VARCHAR(20),
    cliente_id VARCHAR(12),
    vendedor_id VARCHAR(4),
    porc_max DECIMAL(7,3) NOT NULL
);

-- Imagenes de los niveles de la ayuda especial; la referencia 0000 es la generica.
CREATE TABLE imagen_rfg (
    instalacion INT NOT NULL,
    empresa_id VARCHAR(4) NOT NULL,
    referencia_id VARCHAR(4) NOT NULL,
    imagen VARBINARY(65536) NOT NULL,
    PRIMARY KEY (instalacion, empresa_id, referencia_id)
);

-- Fotos de articulos: foto es el nombre del archivo en 20 caracteres y despues los datos en
-- Base64; nombre son esos 20 caracteres.
CREATE TABLE img_articulo (
    instalacion INT NOT NULL,
    empresa_id VARCHAR(4) NOT NULL,
    articulo_id VARCHAR(20) NOT NULL,
    nombre CHAR(20) NOT NULL,
    es_principal BOOLEAN NOT NULL,
    foto CLOB NOT NULL,
    PRIMARY KEY (instalacion, empresa_id, articulo_id, nombre),
    FOREIGN KEY (articulo_id) REFERENCES articulo (articulo_id)
);

-- Registro de cada pedido o consulta a las terminales de tarjetas.
CREATE TABLE pos2000_log (
    id BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    autorizacion VARCHAR(20),
    cod_respuesta VARCHAR(10),
    fecha TIMESTAMP,
    campo4 VARCHAR(40),
    emisor VARCHAR(10),
    lote INT,
    campo7 VARCHAR(40),
    ticket INT,
    transaccion_id BIGINT,
    campo10 BOOLEAN,
    pos_id BIGINT,
    cod_respuesta_pos VARCHAR(10),
    campo13 INT,
    sucursal VARCHAR(10),
    nro_tarjeta VARCHAR(25),
    terminal VARCHAR(2),
    tipo SMALLINT,
    tran_opus INT
);

-- Configuracion de arranque de cada terminal del punto de venta (DatosGenerales): caja, sucursal,
-- deposito de venta, cliente por defecto, empresa para imprimir, POS (proveedor N Transact,
-- R PosLink, otro POS2000), Mercado Pago, vuelto (opcion_mp 1 VueltoCaso1UI), tasas de IVA,
-- series a mano, balanza (su puerto es un archivo) y el articulo de recarga de celulares.
CREATE TABLE datos_generales (
    empresa_id VARCHAR(4) NOT NULL,
    terminal_id VARCHAR(2) NOT NULL,
    caja_id VARCHAR(4) NOT NULL,
    sucursal_id VARCHAR(4) NOT NULL,
    deposito_id VARCHAR(2) NOT NULL,
    cliente_defecto VARCHAR(8) NOT NULL,
    empresa_dsc VARCHAR(60) NOT NULL,
    empresa_direccion VARCHAR(60) NOT NULL,
    empresa_telefono VARCHAR(20) NOT NULL,
    empresa_rut VARCHAR(12) NOT NULL,
    proveedor_pos CHAR(1) NOT NULL,
    ip_puerto VARCHAR(40) NOT NULL,
    numero_pos VARCHAR(10) NOT NULL,
    empresa_pos VARCHAR(10) NOT NULL,
    hash_pos VARCHAR(40) NOT NULL,
    url_mercado_pago VARCHAR(100) NOT NULL,
    url_login_mercado_pago VARCHAR(100) NOT NULL,
    usuario_mercado_pago VARCHAR(20) NOT NULL,
    pass_mercado_pago VARCHAR(20) NOT NULL,
    cliente_mercado_pago VARCHAR(20) NOT NULL,
    opcion_mp CHAR(1) NOT NULL,
    multiple_cupon BOOLEAN NOT NULL,
    nombre_prov_dto VARCHAR(20) NOT NULL,
    tasa_basica DECIMAL(5,2) NOT NULL,
    tasa_minima DECIMAL(5,2) NOT NULL,
    series_manuales BOOLEAN NOT NULL,
    usa_balanza BOOLEAN NOT NULL,
    puerto_balanza VARCHAR(60) NOT NULL,
    vel_trans_balanza INT NOT NULL,
    bit_datos_balanza INT NOT NULL,
    bit_parada_balanza INT NOT NULL,
    paridad_balanza INT NOT NULL,
    protocolo_balanza VARCHAR(10) NOT NULL,
    decimales_balanza INT NOT NULL,
    articulo_recarga VARCHAR(20) NOT NULL,
    PRIMARY KEY (empresa_id, terminal_id)
);

-- Grupos de medios de pago del punto de venta y sus medios en orden. tipo: E efectivo, Q cheque,
-- P tarjeta en el POS, T tarjeta ingresada a mano, M Mercado Pago, C cupon promocional, F canje de
-- puntos, K ticket de cambio o de saldo (cual de los dos lo dice medio_pago).
CREATE TABLE grupo_pago (
    grupo_id VARCHAR(2) NOT NULL PRIMARY KEY,
    descripcion VARCHAR(30) NOT NULL
);

CREATE TABLE grupo_medio (
    grupo_id VARCHAR(2) NOT NULL,
    orden INT NOT NULL,
    medio_pago_id VARCHAR(8) NOT NULL,
    tipo CHAR(1) NOT NULL,
    es_bbva BOOLEAN NOT NULL,
    solicita_nro_recarga BOOLEAN NOT NULL,
    minimo_fidelizacion DECIMAL(14,2) NOT NULL,
    PRIMARY KEY (grupo_id, orden)
);

-- Codigos de respuesta del POS (accion A aprobada, R rechazada) y del ITD.
CREATE TABLE respuesta_pos (
    codigo VARCHAR(4) NOT NULL PRIMARY KEY,
    accion CHAR(1) NOT NULL,
    descripcion VARCHAR(60) NOT NULL
);

CREATE TABLE respuesta_itd (
    codigo INT NOT NULL PRIMARY KEY,
    descripcion VARCHAR(60) NOT NULL
);

-- Acciones (tipos de documento) con que vende el punto de venta (TipoDocumento): el codigo de
-- movimiento del documento, el IVA de sus precios (C incluido, D agregado), lo que pide del
-- cliente, lo que permite, sus tres descuentos de linea y las opciones de medios de pago de un previo.
CREATE TABLE accion_venta (
    accion_id VARCHAR(4) NOT NULL PRIMARY KEY,
    cod_mov VARCHAR(2) NOT NULL,
    modo_iva CHAR(1) NOT NULL,
    contado_credito CHAR(1) NOT NULL,
    ayuda_cliente VARCHAR(4) NOT NULL,
    modo_cliente CHAR(1) NOT NULL,
    tipo_cliente CHAR(1) NOT NULL,
    perfil_nmvs VARCHAR(4) NOT NULL,
    redondeo_total_pesos INT NOT NULL,
    es_devolucion BOOLEAN NOT NULL,
    es_ticket_devolucion BOOLEAN NOT NULL,
    permite_precio_manual BOOLEAN NOT NULL,
    permite_precio_bajo_costo BOOLEAN NOT NULL,
    permite_agregar_articulos BOOLEAN NOT NULL,
    permite_solo_series_en_previo BOOLEAN NOT NULL,
    activa_datos_series BOOLEAN NOT NULL,
    nom_dto1 VARCHAR(20) NOT NULL,
    nom_dto2 VARCHAR(20) NOT NULL,
    nom_dto3 VARCHAR(20) NOT NULL,
    mod_dto1 BOOLEAN NOT NULL,
    mod_dto2 BOOLEAN NOT NULL,
    mod_dto3 BOOLEAN NOT NULL,
    usa_dto2 BOOLEAN NOT NULL,
    usa_dto3 BOOLEAN NOT NULL,
    hereda_monto_medios_pago BOOLEAN NOT NULL,
    no_agregar_mps_no_previos BOOLEAN NOT NULL,
    no_aumentar_impos_mps_previo BOOLEAN NOT NULL
);

-- Stock de los articulos por locacion de cada deposito.
CREATE TABLE articulo_locacion (
    articulo_id VARCHAR(20) NOT NULL,
    deposito_id VARCHAR(2) NOT NULL,
    locacion_id VARCHAR(10) NOT NULL,
    stock DECIMAL(12,3) NOT NULL,
    PRIMARY KEY (articulo_id, deposito_id, locacion_id)
);

-- Modos de envio de cada accion de venta (TipoDocumento.getModosEnvio) y lo que pide cada uno.
CREATE TABLE modo_envio (
    accion_id VARCHAR(4) NOT NULL,
    envio_id VARCHAR(3) NOT NULL,
    descripcion VARCHAR(40) NOT NULL,
    pide_fecha BOOLEAN NOT NULL,
    pide_turno BOOLEAN NOT NULL,
    pide_zona BOOLEAN NOT NULL,
    PRIMARY KEY (accion_id, envio_id)
);
