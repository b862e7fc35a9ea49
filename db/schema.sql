-- Requirements Manager: the tables that the program's SQL uses.
-- The server runs with lower_case_table_names=1, since Sistema names utilizador and gerir in lower case.

DROP TABLE IF EXISTS Satisfazer, Associado, Gerir, Teste, Requisito, PontoExtensao, CasoUso, Projecto, Utilizador, TipoTeste, CodigoPostal;

CREATE TABLE CodigoPostal (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    codigo VARCHAR(10) NOT NULL,
    localidade VARCHAR(100) NOT NULL
);

CREATE TABLE TipoTeste (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    nome VARCHAR(100),
    descricao TEXT
);

-- tipo: G gestor, A administrador, I indefinido; u_password: MD5 em hexadecimal
CREATE TABLE Utilizador (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    nome VARCHAR(100),
    endereco VARCHAR(255),
    codPostal INT,
    codExtra VARCHAR(10),
    email VARCHAR(100),
    msn VARCHAR(100),
    icq VARCHAR(100),
    sexo VARCHAR(1),
    dataNascimento DATE,
    telefone VARCHAR(20),
    telemovel VARCHAR(20),
    u_username VARCHAR(50),
    u_password CHAR(32),
    tipo CHAR(1) NOT NULL
);

CREATE TABLE Projecto (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    nome VARCHAR(100),
    descricao TEXT
);

CREATE TABLE CasoUso (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    identificador VARCHAR(100),
    descricao TEXT,
    idProjecto INT NOT NULL
);

CREATE TABLE PontoExtensao (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    idCasoUso INT NOT NULL,
    nome VARCHAR(100)
);

CREATE TABLE Requisito (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    identificador VARCHAR(100),
    origem INT NOT NULL,
    risco INT NOT NULL,
    prioridade INT NOT NULL,
    descricao TEXT,
    idProjecto INT NOT NULL
);

CREATE TABLE Teste (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    nome VARCHAR(100),
    tipo INT NOT NULL,
    realizado BOOLEAN NOT NULL,
    idProjecto INT NOT NULL
);

CREATE TABLE Gerir (
    idGestor INT NOT NULL,
    idProjecto INT NOT NULL,
    PRIMARY KEY (idGestor, idProjecto)
);

CREATE TABLE Associado (
    idCasoUso INT NOT NULL,
    idRequisito INT NOT NULL,
    PRIMARY KEY (idCasoUso, idRequisito)
);

CREATE TABLE Satisfazer (
    idTeste INT NOT NULL,
    idRequisito INT NOT NULL,
    PRIMARY KEY (idTeste, idRequisito)
);
