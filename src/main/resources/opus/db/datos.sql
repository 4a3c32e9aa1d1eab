-- Datos de una empresa de demostracion: empresa 0000, instalacion 0, terminal 99, usuario DEMO.
-- Cada sentencia termina con ';' al final de una linea.

-- Monedas
INSERT INTO moneda VALUES ('00', 'PESOS', '$', 1);
INSERT INTO moneda VALUES ('01', 'DOLARES', 'U$S', 40.5);

-- Cuentas de clientes: 0401 C credito permitido; 0460 tipo C credito u O contado; 0475 S inactivo
INSERT INTO tabla_valor VALUES ('MAE', '00000023', '0001', 'CLIENTE DEMO');
INSERT INTO tabla_valor VALUES ('MAE', '00000023', '0401', 'C');
INSERT INTO tabla_valor VALUES ('MAE', '00000023', '0460', 'C');
INSERT INTO tabla_valor VALUES ('MAE', '00000023', '0475', 'N');
INSERT INTO tabla_valor VALUES ('MAE', '00000024', '0001', 'CLIENTE CONTADO');
INSERT INTO tabla_valor VALUES ('MAE', '00000024', '0401', 'N');
INSERT INTO tabla_valor VALUES ('MAE', '00000024', '0460', 'O');
INSERT INTO tabla_valor VALUES ('MAE', '00000024', '0475', 'N');

-- Cuentas de los medios de pago, con su moneda en la posicion 0327
INSERT INTO tabla_valor VALUES ('MAE', '11820001', '0001', 'CAJA MONEDA NACIONAL');
INSERT INTO tabla_valor VALUES ('MAE', '11820001', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820002', '0001', 'CAJA DOLARES');
INSERT INTO tabla_valor VALUES ('MAE', '11820002', '0327', '01');
INSERT INTO tabla_valor VALUES ('MAE', '11820003', '0001', 'CHEQUES');
INSERT INTO tabla_valor VALUES ('MAE', '11820003', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820004', '0001', 'TARJETA VISA PESOS');
INSERT INTO tabla_valor VALUES ('MAE', '11820004', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820005', '0001', 'TARJETA VISA DOLARES');
INSERT INTO tabla_valor VALUES ('MAE', '11820005', '0327', '01');
INSERT INTO tabla_valor VALUES ('MAE', '11828282', '0001', 'VISA DEL POS 2000');
INSERT INTO tabla_valor VALUES ('MAE', '11828282', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820006', '0001', 'MERCADO PAGO');
INSERT INTO tabla_valor VALUES ('MAE', '11820006', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820007', '0001', 'TICKET DE CAMBIO');
INSERT INTO tabla_valor VALUES ('MAE', '11820007', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820008', '0001', 'TICKET DE SALDO');
INSERT INTO tabla_valor VALUES ('MAE', '11820008', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820009', '0001', 'CUPON PROMOCIONAL');
INSERT INTO tabla_valor VALUES ('MAE', '11820009', '0327', '00');
INSERT INTO tabla_valor VALUES ('MAE', '11820010', '0001', 'PUNTOS FIDELIZACION');
INSERT INTO tabla_valor VALUES ('MAE', '11820010', '0327', '00');

-- Medios de pago: 0240 S sirve para canje de puntos; 0246 S manda el IVA al POS
INSERT INTO tabla_valor VALUES ('MEPA', '11820001', '0001', 'EFECTIVO PESOS');
INSERT INTO tabla_valor VALUES ('MEPA', '11820001', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820001', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820002', '0001', 'EFECTIVO DOLARES');
INSERT INTO tabla_valor VALUES ('MEPA', '11820002', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820002', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820003', '0001', 'CHEQUE');
INSERT INTO tabla_valor VALUES ('MEPA', '11820003', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820003', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820004', '0001', 'TARJETA VISA PESOS');
INSERT INTO tabla_valor VALUES ('MEPA', '11820004', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820004', '0246', 'S');
INSERT INTO tabla_valor VALUES ('MEPA', '11820005', '0001', 'TARJETA VISA DOLARES');
INSERT INTO tabla_valor VALUES ('MEPA', '11820005', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820005', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11828282', '0001', 'VISA DEL POS 2000');
INSERT INTO tabla_valor VALUES ('MEPA', '11828282', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11828282', '0246', 'S');
INSERT INTO tabla_valor VALUES ('MEPA', '11820006', '0001', 'MERCADO PAGO');
INSERT INTO tabla_valor VALUES ('MEPA', '11820006', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820006', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820007', '0001', 'TICKET DE CAMBIO');
INSERT INTO tabla_valor VALUES ('MEPA', '11820007', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820007', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820008', '0001', 'TICKET DE SALDO');
INSERT INTO tabla_valor VALUES ('MEPA', '11820008', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820008', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820009', '0001', 'CUPON PROMOCIONAL');
INSERT INTO tabla_valor VALUES ('MEPA', '11820009', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820009', '0246', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820010', '0001', 'PUNTOS FIDELIZACION');
INSERT INTO tabla_valor VALUES ('MEPA', '11820010', '0240', 'S');
INSERT INTO tabla_valor VALUES ('MEPA', '11820010', '0246', 'N');

-- Tarjetas: 0067 emisor para el POS, 0087 numero de tarjeta para Transact, 0104 C credito
INSERT INTO tabla_valor VALUES ('TARJ', '01', '0001', 'VISA');
INSERT INTO tabla_valor VALUES ('TARJ', '01', '0067', 'VISA');
INSERT INTO tabla_valor VALUES ('TARJ', '01', '0087', '1');
INSERT INTO tabla_valor VALUES ('TARJ', '01', '0104', 'C');
INSERT INTO tabla_valor VALUES ('TARJ', '02', '0001', 'MAESTRO');
INSERT INTO tabla_valor VALUES ('TARJ', '02', '0067', 'MAES');
INSERT INTO tabla_valor VALUES ('TARJ', '02', '0087', '2');
INSERT INTO tabla_valor VALUES ('TARJ', '02', '0104', 'D');
-- Emisor numerico de cada tarjeta para Transact
INSERT INTO tabla_valor VALUES ('XTAR', '01', '0001', '1');
INSERT INTO tabla_valor VALUES ('XTAR', '02', '0001', '2');

-- Depositos, vendedores, canales de venta, paises
INSERT INTO tabla_valor VALUES ('LUG', '01', '0001', 'DEPOSITO CENTRAL');
INSERT INTO tabla_valor VALUES ('LUG', '02', '0001', 'LOCAL DE VENTAS');
INSERT INTO tabla_valor VALUES ('VEN', '001', '0001', 'VENDEDOR DEMO');
INSERT INTO tabla_valor VALUES ('VEN', '002', '0001', 'SEGUNDO VENDEDOR');
INSERT INTO tabla_valor VALUES ('CANV', '001', '0001', 'MOSTRADOR');
INSERT INTO tabla_valor VALUES ('CANV', '002', '0001', 'VENTA WEB');
INSERT INTO tabla_valor VALUES ('PAI2', 'UY', '0001', 'URUGUAY');
INSERT INTO tabla_valor VALUES ('PAI2', 'AR', '0001', 'ARGENTINA');

-- Produccion: fletes, tolvas y formulas (articulo completado a lart=4, formula, 01)
INSERT INTO tabla_valor VALUES ('FTES', '0001', '0001', 'FLETE PROPIO');
INSERT INTO tabla_valor VALUES ('TVAS', '001', '0001', 'TOLVA 1');
INSERT INTO tabla_valor VALUES ('FORM', '00020501', '0001', 'FORMULA 05');
-- Lineas de las formulas: la 01 es el nombre, las demas sus componentes
INSERT INTO tabla_valor VALUES ('FORM', '00020502', '0001', 'MAIZ MOLIDO 60 %');
INSERT INTO tabla_valor VALUES ('FORM', '00020503', '0001', 'AFRECHILLO 40 %');
INSERT INTO tabla_valor VALUES ('FORM', '00020701', '0001', 'FORMULA 07');
INSERT INTO tabla_valor VALUES ('FORM', '00020702', '0001', 'SOJA 100 %');

-- Envios: turnos (horarios) y zonas
INSERT INTO tabla_valor VALUES ('HOR', '01', '0001', 'MANANA');
INSERT INTO tabla_valor VALUES ('HOR', '02', '0001', 'TARDE');
INSERT INTO tabla_valor VALUES ('ZON', '001', '0001', 'CENTRO');
INSERT INTO tabla_valor VALUES ('ZON', '002', '0001', 'ESTE');

-- POS: las transacciones con la terminal; las de la demo (1001, 1002) ya se usaron
INSERT INTO numerador VALUES ('0000', 'POS', 1002);
INSERT INTO numerador VALUES ('0000', 'MP', 5000);
INSERT INTO numerador VALUES ('0000', 'DOC', 200);
-- TIK: tickets de cambio y de saldo que emiten las devoluciones (los de la demo van antes)
INSERT INTO numerador VALUES ('0000', 'TIK', 1000);

INSERT INTO terminal_sesion VALUES ('0000', '99', TRUE);

-- Medios de pago que son tickets de cambio o de saldo
INSERT INTO medio_pago VALUES ('11820001', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11820002', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11820003', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11820004', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11820005', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11828282', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11820006', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11820007', TRUE, FALSE);
INSERT INTO medio_pago VALUES ('11820008', FALSE, TRUE);
INSERT INTO medio_pago VALUES ('11820009', FALSE, FALSE);
INSERT INTO medio_pago VALUES ('11820010', FALSE, FALSE);

INSERT INTO plan_pago VALUES ('11820004', '1', '1', '0', '01', 0);
INSERT INTO plan_pago VALUES ('11820004', '2', '3', '3', '01', 5);
INSERT INTO plan_pago VALUES ('11820005', '1', '1', '0', '01', 0);
INSERT INTO plan_pago VALUES ('11828282', '1', '1', '0', '01', 0);
INSERT INTO plan_pago VALUES ('11828282', '2', '3', '3', '01', 5);
INSERT INTO plan_pago VALUES ('11828282', '3', '1', '0', '02', 0);

-- Perfil 001 de datos extra de las cuentas
INSERT INTO perfil_campo VALUES ('001', '001', 'Nombre en factura', 'T', 30, 0, TRUE, TRUE, TRUE, '', '', 'DocCliDsc', '', '');
INSERT INTO perfil_campo VALUES ('001', '002', 'Limite de credito', 'N', 8, 2, TRUE, FALSE, TRUE, '', '', '', '', '0');
INSERT INTO perfil_campo VALUES ('001', '003', 'Moneda', 'N', 2, 0, TRUE, FALSE, TRUE, 'MON', 'MON', '', '', '00');
INSERT INTO perfil_campo VALUES ('001', '004', 'RUT', 'T', 12, 0, TRUE, FALSE, TRUE, '', '', '', 'RUT', '');
INSERT INTO perfil_campo VALUES ('001', '005', 'Fecha de alta', 'D', 8, 0, FALSE, FALSE, TRUE, '', '', '', '', '01012016');
INSERT INTO perfil_campo VALUES ('001', '006', 'Acepta promociones', 'B', 0, 0, TRUE, FALSE, TRUE, '', '', '', '', 'true');
INSERT INTO perfil_campo VALUES ('001', '007', 'Codigo interno', 'T', 10, 0, FALSE, FALSE, FALSE, '', '', '', '', '');
INSERT INTO perfil_valor VALUES ('001', '00000023', '001', 'CLIENTE DEMO S.A.');
INSERT INTO perfil_valor VALUES ('001', '00000023', '002', '15000');
INSERT INTO perfil_valor VALUES ('001', '00000023', '003', '01');
INSERT INTO perfil_valor VALUES ('001', '00000023', '004', '210000000019');
INSERT INTO perfil_nota VALUES ('001', '00000023', 'Cliente de la demostracion');

INSERT INTO fidelizacion_cliente VALUES ('12345678', 500, 20, TRUE);
INSERT INTO fidelizacion_cliente VALUES ('87654321', 150, 5, FALSE);

-- Tipos de documento
INSERT INTO tipo_documento VALUES ('01', 'E-TICKET CONTADO', FALSE);
INSERT INTO tipo_documento VALUES ('02', 'E-FACTURA CREDITO', FALSE);
INSERT INTO tipo_documento VALUES ('03', 'DEVOLUCION CONTADO', FALSE);
INSERT INTO tipo_documento VALUES ('05', 'PREVENTA', TRUE);

-- Articulos; 0010 es la recarga de celular
INSERT INTO articulo VALUES ('0002', 'CAMISA MANGA LARGA', 450, 22, 0, '01', 'UNI');
INSERT INTO articulo VALUES ('0004', 'PANTALON DE VESTIR', 800, 22, 0, '01', 'UNI');
INSERT INTO articulo VALUES ('0009', 'CELULAR BASICO', 2500, 22, 0, '02', 'UNI');
INSERT INTO articulo VALUES ('0010', 'RECARGA CELULAR', 100, 0, 0, '03', 'UNI');

INSERT INTO lista_precio VALUES ('01', 'CONTADO', '00');
INSERT INTO lista_precio VALUES ('02', 'DOLARES', '01');
INSERT INTO articulo_precio VALUES ('0002', '01', 990);
INSERT INTO articulo_precio VALUES ('0002', '02', 25);
INSERT INTO articulo_precio VALUES ('0004', '01', 1590);
INSERT INTO articulo_precio VALUES ('0004', '02', 40);
INSERT INTO articulo_precio VALUES ('0009', '01', 4990);
INSERT INTO articulo_precio VALUES ('0009', '02', 125);
INSERT INTO articulo_precio VALUES ('0010', '01', 100);

INSERT INTO articulo_serie VALUES ('0009', 'IMEI356938035643801', '01');
INSERT INTO articulo_serie VALUES ('0009', 'IMEI356938035643802', '01');
INSERT INTO articulo_serie VALUES ('0009', 'IMEI356938035643803', '02');

INSERT INTO promocion VALUES ('P001', 'LLEVANDO 3 CAMISAS PAGA 2', '0002', '2', 3, 2, 0, 0, TRUE);
INSERT INTO promocion VALUES ('P002', '10% EN PANTALONES', '0004', '1', 1, 0, 10, 0, TRUE);
INSERT INTO promocion VALUES ('P003', 'CON EL PANTALON UNA CAMISA GRATIS', '0004', '4', 1, 0, 0, 0, TRUE);
INSERT INTO promocion_destino VALUES ('P001', '0002');
INSERT INTO promocion_destino VALUES ('P002', '0004');
INSERT INTO promocion_destino VALUES ('P003', '0002');
-- P004 solo aplica si la venta tambien lleva la recarga
INSERT INTO promocion VALUES ('P004', 'CON EL CELULAR UNA RECARGA GRATIS', '0009', '4', 1, 0, 0, 0, TRUE);
INSERT INTO promocion_destino VALUES ('P004', '0010');

INSERT INTO cupon VALUES ('0000000010', TRUE, '2099-12-31', 500, NULL, NULL);
INSERT INTO cupon VALUES ('0000000099', TRUE, '2020-01-31', NULL, NULL, NULL);

INSERT INTO descuento_max VALUES (NULL, NULL, NULL, 20);
INSERT INTO descuento_max VALUES ('0009', NULL, NULL, 5);

-- Documentos: venta 000123/99/01 (con ticket de regalo), su devolucion 000125/99/03 que emitio
-- los tickets 00000101 (cambio) y 00000102 (saldo), la venta 000126/99/01 pagada en parte con el
-- ticket 00000102, y las preventas pendientes 000124/99/05 y 000127/99/05.
INSERT INTO documento VALUES ('000123', '99', '01', '2025-03-10 10:15:00', 'C', '00', '00000023', 'CLIENTE DEMO', '210000000019', 'AV. ITALIA 1234', '099123456', 'MONTEVIDEO', '001', 'CONTADO', '00', '$', 2580, 2114.75, 465.25, 22, 10, '0001', '31122099', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000123', '99', '01', 1, '0002', 'CAMISA MANGA LARGA', 1, 990, 0, 0, 990, '1', 0, 0, 0, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000123', '99', '01', 2, '0004', 'PANTALON DE VESTIR', 1, 1590, 0, 0, 1590, '1', 0, 0, 0, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000123', '99', '01', 1, '11820001', 'CAJA MONEDA NACIONAL', '$', 1000, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000123', '99', '01', 2, '11828282', 'VISA DEL POS 2000', '$', 1580, '1001', '45', '250310', 'VISA', NULL, FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO documento VALUES ('000125', '99', '03', '2025-03-12 16:40:00', 'C', '00', '00000023', 'CLIENTE DEMO', '210000000019', 'AV. ITALIA 1234', '099123456', 'MONTEVIDEO', '001', 'CONTADO', '00', '$', 2580, 2114.75, 465.25, 22, 10, NULL, NULL, '000123', '99', '01', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000125', '99', '03', 1, '0002', 'CAMISA MANGA LARGA', 1, 990, 0, 0, 990, '1', 0, 0, 0, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000125', '99', '03', 2, '0004', 'PANTALON DE VESTIR', 1, 1590, 0, 0, 1590, '1', 0, 0, 0, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000125', '99', '03', 1, '11820007', 'TICKET DE CAMBIO', '$', 990, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000125', '99', '03', 2, '11820008', 'TICKET DE SALDO', '$', 1590, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO documento VALUES ('000126', '99', '01', '2025-03-15 11:05:00', 'C', '00', '00000024', 'CLIENTE CONTADO', NULL, NULL, NULL, NULL, '002', 'CONTADO', '00', '$', 4990, 4090.16, 899.84, 22, 10, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000126', '99', '01', 1, '0009', 'CELULAR BASICO', 1, 4990, 0, 0, 4990, '1', 0, 0, 0, NULL, NULL, NULL, NULL);
INSERT INTO documento_serie VALUES ('000126', '99', '01', 1, 'IMEI356938035643800', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000126', '99', '01', 1, '11820008', 'TICKET DE SALDO', '$', 1000, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000126', '99', '01', 2, '11820006', 'MERCADO PAGO', '$', 3990, NULL, NULL, NULL, NULL, '1312345678', FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO documento VALUES ('000124', '99', '05', '2025-03-20 09:30:00', 'P', '00', '00000023', 'CLIENTE DEMO', '210000000019', 'AV. ITALIA 1234', '099123456', 'MONTEVIDEO', '001', 'CONTADO', '00', '$', 1980, 1622.95, 357.05, 22, 10, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000124', '99', '05', 1, '0002', 'CAMISA MANGA LARGA', 2, 990, 0, 0, 1980, '1', 0, 0, 0, NULL, NULL, NULL, NULL);

INSERT INTO documento VALUES ('000127', '99', '05', '2025-03-20 10:45:00', 'P', '00', '00000024', 'CLIENTE CONTADO', NULL, NULL, NULL, NULL, '002', 'CONTADO', '00', '$', 1590, 1303.28, 286.72, 22, 10, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000127', '99', '05', 1, '0004', 'PANTALON DE VESTIR', 1, 1590, 0, 0, 1590, '1', 0, 0, 0, NULL, NULL, NULL, NULL);

INSERT INTO ticket_devolucion VALUES ('00000101', 'C', '000123', '99', '01', '000125', '99', '03', '0002', 990, '00', FALSE);
INSERT INTO ticket_devolucion VALUES ('00000102', 'S', '000123', '99', '01', '000125', '99', '03', '0004', 590, '00', FALSE);
INSERT INTO ticket_devolucion_uso VALUES ('00000102', '000126', '99', '01', '2025-03-15 11:05:00');

-- Imagenes de los niveles de la ayuda especial (PNG); 0000 es la generica
INSERT INTO imagen_rfg VALUES (0, '0000', '0000', X'89504E470D0A1A0A0000000D49484452000000600000006008020000006DFAE06F0000009B4944415478DAEDDD310D000008C030E4E05F05B24810C049383A0935B048AD05024080CE804A1320408000010204081020408000010204081020408000010204081020408004081020408000010204081020408000010204081020408000010204081020010204081020408000010204081020408000010204081020408000010204488000010204081020408000010204E817909C5900013AAE01A3FA9C48863DE6060000000049454E44AE426082');
INSERT INTO imagen_rfg VALUES (0, '0000', '01', X'89504E470D0A1A0A0000000D49484452000000600000006008020000006DFAE06F000000A04944415478DAEDDD41110030080341E4540E1251571D45014FA68FCD9C82359038362E100002B4069475D50102040810204080000102040810204080000102040810204080000102044880000102040810204080000102040810204080000102040810204080000112204080000102040810204080000102040810204080000102040810204080040810204080000102040810204080FE0232CF2C80002DEF01C8B13EE71FF438ED0000000049454E44AE426082');
INSERT INTO imagen_rfg VALUES (0, '0000', '02', X'89504E470D0A1A0A0000000D49484452000000600000006008020000006DFAE06F000000A04944415478DAEDDD41110030080341E454043A91581D45014FA68FCD9C82359038362E100002B406742BD50102040810204080000102040810204080000102040810204080000102044880000102040810204080000102040810204080000102040810204080000112204080000102040810204080000102040810204080000102040810204080040810204080000102040810204080FE0232CF2C80002DEF0130EDB32B225417780000000049454E44AE426082');

-- Configuracion de la terminal 99: deposito 01, cliente CLIENTE CONTADO, POS2000 (P) por defecto,
-- Mercado Pago en el stand-in de localhost:8089, balanza apagada (su puerto /tmp/balanza), 0010
-- es el articulo de recarga
INSERT INTO datos_generales VALUES ('0000', '99', '01', '01', '01', '00000024', 'EMPRESA DEMO S.A.', 'AV. 18 DE JULIO 1000', '29001234', '219999990019', 'P', 'localhost:4444', '1', 'DEMO', 'HASHPOS', 'http://localhost:8089', 'http://localhost:8089/opusmpcloud/oauth/token', 'DEMO', 'demo', '123', '1', FALSE, 'BBVA', 22, 10, FALSE, FALSE, '/tmp/balanza', 9600, 8, 1, 0, 'TOLEDO', 1000, '0010');

-- Grupos de medios de pago
INSERT INTO grupo_pago VALUES ('01', 'CONTADO');
INSERT INTO grupo_pago VALUES ('02', 'TARJETAS');
INSERT INTO grupo_pago VALUES ('03', 'OTROS');
INSERT INTO grupo_pago VALUES ('04', 'TICKETS Y PUNTOS');
INSERT INTO grupo_medio VALUES ('01', 1, '11820001', 'E', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('01', 2, '11820002', 'E', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('02', 1, '11820004', 'T', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('02', 2, '11820005', 'T', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('02', 3, '11828282', 'P', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('03', 1, '11820003', 'Q', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('03', 2, '11820006', 'M', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('03', 3, '11820009', 'C', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('04', 1, '11820007', 'K', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('04', 2, '11820008', 'K', FALSE, FALSE, 0);
INSERT INTO grupo_medio VALUES ('04', 3, '11820010', 'F', FALSE, FALSE, 100);

-- Respuestas del POS y del ITD (las que da terminalpos.TerminalSimulada)
INSERT INTO respuesta_pos VALUES ('00', 'A', 'APROBADA');
INSERT INTO respuesta_pos VALUES ('05', 'R', 'DENEGADA');
INSERT INTO respuesta_itd VALUES (1, 'Transaccion inexistente');
INSERT INTO respuesta_itd VALUES (2, 'Operacion no permitida en el estado de la transaccion');
INSERT INTO respuesta_itd VALUES (999, 'Error momentaneo de comunicacion');

-- Acciones de venta: 00 contado (precio manual, nunca bajo costo, un descuento), 02 credito (bajo
-- costo permitido, tres descuentos, datos de la persona de cada serie), 03 devolucion con tickets
INSERT INTO accion_venta VALUES ('00', '01', 'C', 'O', '0', 'N', 'N', '01', 0, FALSE, FALSE, TRUE, FALSE, TRUE, TRUE, FALSE, '% Descuento', '', '', TRUE, FALSE, FALSE, FALSE, FALSE, FALSE, TRUE, FALSE);
INSERT INTO accion_venta VALUES ('02', '02', 'C', 'C', '0', 'N', 'C', '01', 0, FALSE, FALSE, TRUE, TRUE, TRUE, TRUE, TRUE, '% Dto. cliente', '% Dto. promocion', '% Dto. especial', TRUE, TRUE, TRUE, TRUE, TRUE, FALSE, TRUE, FALSE);
INSERT INTO accion_venta VALUES ('03', '03', 'C', 'O', '0', 'N', 'N', '01', 0, TRUE, TRUE, FALSE, TRUE, FALSE, TRUE, FALSE, '% Descuento', '', '', TRUE, FALSE, FALSE, FALSE, FALSE, TRUE, TRUE, FALSE);

-- Niveles de la ayuda especial (sus imagenes en imagen_rfg; el 03 usa la generica)
INSERT INTO tabla_valor VALUES ('NIV', '01', '0001', 'VESTIMENTA');
INSERT INTO tabla_valor VALUES ('NIV', '02', '0001', 'CELULARES');
INSERT INTO tabla_valor VALUES ('NIV', '03', '0001', 'RECARGAS');

-- Stock por locacion en el deposito 01
INSERT INTO articulo_locacion VALUES ('0004', '01', 'A-01', 5);
INSERT INTO articulo_locacion VALUES ('0004', '01', 'B-02', 3);
INSERT INTO articulo_locacion VALUES ('0009', '01', 'C-01', 2);

-- Medio de pago en efectivo que pide los numeros de recarga (grupo CONTADO)
INSERT INTO tabla_valor VALUES ('MAE', '11820011', '0001', 'CAJA RECARGAS');
INSERT INTO tabla_valor VALUES ('MAE', '11820011', '0327', '00');
INSERT INTO tabla_valor VALUES ('MEPA', '11820011', '0001', 'EFECTIVO CON RECARGA');
INSERT INTO tabla_valor VALUES ('MEPA', '11820011', '0240', 'N');
INSERT INTO tabla_valor VALUES ('MEPA', '11820011', '0246', 'N');
INSERT INTO medio_pago VALUES ('11820011', FALSE, FALSE);
INSERT INTO grupo_medio VALUES ('01', 3, '11820011', 'E', FALSE, TRUE, 0);

-- La devolucion 000128/99/03 del celular de la venta 000126 emitio el ticket de cambio 00000103,
-- que ya se uso entero
INSERT INTO documento VALUES ('000128', '99', '03', '2025-03-18 12:00:00', 'C', '00', '00000024', 'CLIENTE CONTADO', NULL, NULL, NULL, NULL, '002', 'CONTADO', '00', '$', 4990, 4090.16, 899.84, 22, 10, NULL, NULL, '000126', '99', '01', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000128', '99', '03', 1, '0009', 'CELULAR BASICO', 1, 4990, 0, 0, 4990, '1', 0, 0, 0, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000128', '99', '03', 1, '11820007', 'TICKET DE CAMBIO', '$', 4990, NULL, NULL, NULL, NULL, NULL, FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO ticket_devolucion VALUES ('00000103', 'C', '000126', '99', '01', '000128', '99', '03', '0009', 0, '00', TRUE);

-- Modos de envio de la accion 02 (E-FACTURA CREDITO): retiro en el local, o envio a domicilio con
-- fecha, turno (HOR) y zona (ZON)
INSERT INTO modo_envio VALUES ('02', '001', 'RETIRO EN LOCAL', FALSE, FALSE, FALSE);
INSERT INTO modo_envio VALUES ('02', '002', 'ENVIO A DOMICILIO', TRUE, TRUE, TRUE);

-- La venta 000129/99/01 pagada con VISA DEL POS 2000 (transaccion 1002, ticket 46 de la terminal)
-- esta pendiente de devolucion: la toma como previo la accion 03 (DEVOLUCION CONTADO), que devuelve
-- el pago en la terminal
INSERT INTO documento VALUES ('000129', '99', '01', '2025-03-19 17:20:00', 'P', '03', '00000024', 'CLIENTE CONTADO', NULL, NULL, NULL, NULL, '001', 'CONTADO', '00', '$', 990, 811.48, 178.52, 22, 10, '0002', '31122099', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO documento_item VALUES ('000129', '99', '01', 1, '0002', 'CAMISA MANGA LARGA', 1, 990, 0, 0, 990, '1', 0, 0, 0, NULL, NULL, NULL, NULL);
INSERT INTO documento_pago VALUES ('000129', '99', '01', 1, '11828282', 'VISA DEL POS 2000', '$', 990, '1002', '46', '250319', 'VISA', NULL, FALSE, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
