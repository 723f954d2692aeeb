-- Stand-in for the vendor's CodeMars settings database (rules and engines shipped with the product, can't be had).
-- codemars_setting.db beside this file is made from it: (echo "PRAGMA page_size=1024;"; cat codemars_setting.sql) | sqlite3 codemars_setting.db
-- Rules here are the checks of the stand-in engines (cppcheck ids for SecFinder-C, javac lint keys for SecFinder-J).
CREATE TABLE rule (id TEXT PRIMARY KEY, vulnKingdom TEXT, scenario TEXT, language TEXT, vulnCategory TEXT,
  vulnSubCategory TEXT, checker TEXT, checkerName TEXT, description TEXT, engineName TEXT, isChecked INTEGER DEFAULT 1,
  isSystem INTEGER DEFAULT 1, isDelete INTEGER DEFAULT 0, isReview INTEGER DEFAULT 0, clearRquirement TEXT,
  ruleSet TEXT);
CREATE TABLE engine (id TEXT PRIMARY KEY, engineName TEXT, enginePath TEXT, language TEXT, scanCmd TEXT,
  scanParas TEXT, engineVersion TEXT, engineDes TEXT);
CREATE TABLE standard (ruleName TEXT, standardName TEXT);
INSERT INTO engine VALUES ('1', 'SecFinder-C', 'codemars/engines/SecFinder-C', 'c', 'secfinder-c', '', '1.0', 'C/C++');
INSERT INTO engine VALUES ('2', 'SecFinder-J', 'codemars/engines/SecFinder-J', 'java', 'secfinder-j', '', '1.0', 'Java');
INSERT INTO rule (id, language, vulnCategory, vulnSubCategory, checker, checkerName, description, engineName) VALUES
 ('c1', 'c', '不良代码质量', 'error', 'nullPointer', 'nullPointer', 'Null pointer dereference', 'SecFinder-C'),
 ('c2', 'c', '不正确输入校验', 'error', 'arrayIndexOutOfBounds', 'arrayIndexOutOfBounds', 'Array index out of bounds', 'SecFinder-C'),
 ('c3', 'c', '不良代码质量', 'error', 'uninitvar', 'uninitvar', 'Uninitialized variable', 'SecFinder-C'),
 ('c4', 'c', '不良代码质量', 'error', 'memleak', 'memleak', 'Memory leak', 'SecFinder-C'),
 ('c5', 'c', '不良代码质量', 'error', 'zerodiv', 'zerodiv', 'Division by zero', 'SecFinder-C'),
 ('j1', 'java', '不良代码质量', 'lint', 'div.zero', 'div.zero', 'Division by zero', 'SecFinder-J'),
 ('j2', 'java', '不良代码质量', 'lint', 'possible.fall-through.into.case', 'possible.fall-through.into.case', 'Switch case falls through', 'SecFinder-J'),
 ('j3', 'java', '不良代码质量', 'lint', 'empty.if', 'empty.if', 'Empty statement after if', 'SecFinder-J');
