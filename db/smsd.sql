-- Esquema do banco do SMSD. O SQL do servidor nomeia as tabelas em maiúsculas e em minúsculas,
-- por isso o MariaDB roda com lower_case_table_names=1 (db/start-mariadb.sh).
CREATE DATABASE smsd;
USE smsd;

CREATE TABLE TAG (
	ID_TAG INT AUTO_INCREMENT PRIMARY KEY,
	NAME_TAG VARCHAR(255)
);

CREATE TABLE DATAFILE (
	ID_DATAFILE INT AUTO_INCREMENT PRIMARY KEY,
	PATH_DATAFILE TEXT,
	TYPE_DATAFILE VARCHAR(255)
);

-- Remover uma tag ou um arquivo remove também as suas ligações.
CREATE TABLE TAGFILE (
	ID_TAG INT,
	ID_FILE INT,
	FOREIGN KEY (ID_TAG) REFERENCES TAG (ID_TAG) ON DELETE CASCADE,
	FOREIGN KEY (ID_FILE) REFERENCES DATAFILE (ID_DATAFILE) ON DELETE CASCADE
);
