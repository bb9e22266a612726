-- JFAQ schema for H2: table1 holds the FAQs, table2 their questions (Id is the FAQ's id, Id1 the
-- question's own). LastModified is millisecond text. Safe to run on every connection.
CREATE TABLE IF NOT EXISTS faq (
  Id VARCHAR(32),
  Title VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS question (
  Id VARCHAR(32),
  Id1 VARCHAR(32),
  Question VARCHAR(4000),
  SenderName VARCHAR(255),
  SenderEmail VARCHAR(255),
  Answer VARCHAR(4000),
  AuthorName VARCHAR(255),
  AuthorEmail VARCHAR(255),
  LastModified VARCHAR(20),
  Hits INTEGER
);
