-- The bundled phrase database. DataBaseHelper runs one statement per line when it creates the database.
-- DatabaseAccessor reads the columns by position: keep their order.
CREATE TABLE category (_id INTEGER PRIMARY KEY, en TEXT, ja TEXT, image TEXT);
-- Columns 7 to 9 are not read; they keep the own-language texts at positions 10 and 11. Each downloaded language adds its own column after them.
CREATE TABLE phrase (_id INTEGER PRIMARY KEY, category_id INTEGER, en TEXT, ja TEXT, romaji TEXT, favorite INTEGER DEFAULT 0, sound TEXT, reserved_one TEXT, reserved_two TEXT, reserved_three TEXT, own_language_one TEXT, own_language_two TEXT);
-- One EN row per word with ids 1..n, and one JA row per word (word_id 1..n) holding japanese@romaji.
CREATE TABLE tblWords (_id INTEGER PRIMARY KEY, lan_code TEXT, word TEXT, favorite INTEGER DEFAULT 0, word_id INTEGER);
INSERT INTO category VALUES (0, 'Alphabet', 'かな', 'ic_alphabet');
INSERT INTO category VALUES (1, 'Greetings', 'あいさつ', 'ic_greeting');
INSERT INTO category VALUES (2, 'Travel', 'りょこう', 'ic_travel');
INSERT INTO category VALUES (3, 'Food', 'たべもの', 'ic_food');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (1, 1, 'Hello', 'こんにちは', 'konnichiwa', 'phrase_1', 'こんにちは');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (2, 1, 'Good morning', 'おはようございます', 'ohayou gozaimasu', 'phrase_2', 'おはようございます');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (3, 1, 'Good evening', 'こんばんは', 'konbanwa', 'phrase_3', 'こんばんは');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (4, 1, 'Thank you', 'ありがとうございます', 'arigatou gozaimasu', 'phrase_4', 'ありがとうございます');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (5, 1, 'Goodbye', 'さようなら', 'sayounara', 'phrase_5', 'さようなら');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (6, 2, 'Where is the station?', '駅はどこですか', 'eki wa doko desu ka', 'phrase_6', 'えきはどこですか');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (7, 2, 'How much is this?', 'これはいくらですか', 'kore wa ikura desu ka', 'phrase_7', 'これはいくらですか');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (8, 2, 'A ticket, please', '切符をください', 'kippu o kudasai', 'phrase_8', 'きっぷをください');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (9, 2, 'Where is the toilet?', 'トイレはどこですか', 'toire wa doko desu ka', 'phrase_9', 'トイレはどこですか');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (10, 2, 'Please go straight', 'まっすぐ行ってください', 'massugu itte kudasai', 'phrase_10', 'まっすぐいってください');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (11, 3, 'Water, please', '水をください', 'mizu o kudasai', 'phrase_11', 'みずをください');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (12, 3, 'The menu, please', 'メニューをお願いします', 'menyuu o onegai shimasu', 'phrase_12', 'メニューをおねがいします');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (13, 3, 'It is delicious', 'おいしいです', 'oishii desu', 'phrase_13', 'おいしいです');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (14, 3, 'The bill, please', 'お会計をお願いします', 'okaikei o onegai shimasu', 'phrase_14', 'おかいけいをおねがいします');
INSERT INTO phrase (_id, category_id, en, ja, romaji, sound, own_language_one) VALUES (15, 3, 'Thank you for the meal', 'ごちそうさまでした', 'gochisousama deshita', 'phrase_15', 'ごちそうさまでした');
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (1, 'EN', 'water', 1);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (2, 'EN', 'cat', 2);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (3, 'EN', 'dog', 3);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (4, 'EN', 'book', 4);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (5, 'EN', 'train', 5);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (6, 'EN', 'friend', 6);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (7, 'JA', '水@mizu', 1);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (8, 'JA', '猫@neko', 2);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (9, 'JA', '犬@inu', 3);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (10, 'JA', '本@hon', 4);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (11, 'JA', '電車@densha', 5);
INSERT INTO tblWords (_id, lan_code, word, word_id) VALUES (12, 'JA', '友達@tomodachi', 6);
