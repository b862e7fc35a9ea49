-- Requirements Manager: the data the program needs to start.
-- Logins: admin / admin (administrador) and gestor / gestor (gestor).

INSERT INTO CodigoPostal (id, codigo, localidade) VALUES
    (1, '1000', 'Lisboa'),
    (2, '4000', 'Porto'),
    (3, '3000', 'Coimbra');

INSERT INTO TipoTeste (id, nome, descricao) VALUES
    (1, 'Unitário', 'Testa uma unidade isolada'),
    (2, 'Integração', 'Testa várias unidades em conjunto');

INSERT INTO Utilizador (id, nome, endereco, codPostal, codExtra, email, msn, icq, sexo, dataNascimento, telefone, telemovel, u_username, u_password, tipo) VALUES
    (1, 'Administrador', 'Rua Augusta, 1', 1, '100', 'admin@exemplo.pt', 'admin@exemplo.pt', 'admin@exemplo.pt', 'M', '1980-01-01', '', '', 'admin', MD5('admin'), 'A'),
    (2, 'Gestor', 'Rua de Santa Catarina, 2', 2, '200', 'gestor@exemplo.pt', 'gestor@exemplo.pt', 'gestor@exemplo.pt', 'F', '1985-06-15', '', '', 'gestor', MD5('gestor'), 'G');
