-- Content database of the Split guide (SQLite).
-- Rebuild the asset from this file:
--   rm -f src/main/assets/splitdb && sqlite3 src/main/assets/splitdb < src/main/sql/splitdb.sql
-- Every type.code is an ActionType code; top-level types have father_type -1.
-- Photos name the files in images.zip: <photo>_thumb.jpg, <photo>_big.jpg, <photo>_sml1..3.jpg.
-- Photo values and the names of sights and museums must not contain '-' (the photo gallery
-- splits "id-name-photo" on it).

PRAGMA user_version = 1;

BEGIN TRANSACTION;

-- Read by Android when it opens the file.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE location (
	_id INTEGER PRIMARY KEY,
	name_en TEXT,
	name_gr TEXT,
	name_his TEXT
);

CREATE TABLE type (
	_id INTEGER PRIMARY KEY,
	code TEXT NOT NULL,
	father_type INTEGER NOT NULL DEFAULT -1
);

CREATE TABLE item (
	_id INTEGER PRIMARY KEY,
	name_en TEXT, name_gr TEXT, name_his TEXT,
	description_en TEXT, description_gr TEXT, description_his TEXT,
	information_en TEXT, information_gr TEXT, information_his TEXT,
	details_en TEXT, details_gr TEXT, details_his TEXT,
	address_en TEXT, address_gr TEXT, address_his TEXT,
	supervisor_en TEXT, supervisor_gr TEXT, supervisor_his TEXT,
	latitude REAL NOT NULL,
	longitude REAL NOT NULL,
	phone TEXT NOT NULL DEFAULT '',
	website TEXT NOT NULL DEFAULT '',
	-- An e-mail address, or a booking link (http...) that the contact button opens instead.
	email TEXT NOT NULL DEFAULT '',
	photo TEXT,
	isFavorite INTEGER NOT NULL DEFAULT 0,
	location_id INTEGER NOT NULL REFERENCES location(_id)
);

CREATE TABLE type_item (
	_id INTEGER PRIMARY KEY,
	type_id INTEGER NOT NULL REFERENCES type(_id),
	item_id INTEGER NOT NULL REFERENCES item(_id)
);

CREATE TABLE welcome (
	_id INTEGER PRIMARY KEY,
	name_en TEXT, name_gr TEXT, name_his TEXT,
	details_en TEXT, details_gr TEXT, details_his TEXT
);

-- Items shown with the welcome page (read only by WelcomeDetailsActivity.getMapQuery).
CREATE TABLE welcome_item (
	_id INTEGER PRIMARY KEY,
	welcome_id INTEGER NOT NULL REFERENCES welcome(_id),
	item_id INTEGER NOT NULL REFERENCES item(_id)
);

INSERT INTO location (_id, name_en) VALUES
	(1, 'Old Town'),
	(2, 'Bacvice'),
	(3, 'Marjan');

-- Home categories and useful info are top level.
INSERT INTO type (_id, code, father_type) VALUES
	(1, 'accommodation', -1),
	(2, 'food', -1),
	(3, 'cafe', -1),
	(4, 'activities', -1),
	(5, 'services', -1),
	(6, 'healthandbeauty', -1),
	(7, 'shops', -1),
	(8, 'beaches', -1),
	(9, 'sights', -1),
	(10, 'museums', -1),
	(11, 'excursions', -1),
	(12, 'useful', -1);

-- Sub-types of services: exchange has an item, assistance has none.
INSERT INTO type (_id, code, father_type) VALUES
	(13, 'exchange', 5),
	(14, 'assistance', 5);

-- Useful info entries.
INSERT INTO type (_id, code, father_type) VALUES
	(15, 'touristinfo', 12),
	(16, 'traveldocs', 12),
	(17, 'regulations', 12),
	(18, 'currency', 12),
	(19, 'transportation', 12),
	(20, 'emergency', 12),
	(21, 'health', 12),
	(22, 'usefulnumber', 12),
	(23, 'consulates', 12),
	(24, 'holidays', 12),
	(25, 'powerwater', 12),
	(26, 'radio', 12);

INSERT INTO item (_id, name_en, description_en, information_en, details_en, address_en, supervisor_en,
		latitude, longitude, phone, website, email, photo, isFavorite, location_id) VALUES
	(1, 'Hotel Peristil', 'Small hotel inside the palace walls', 'Twelve rooms next to the Peristyle.',
		'Rooms with air conditioning, breakfast included, open all year.', 'Poljana kraljice Jelene 5', 'Reception',
		43.5083, 16.4405, '+385 21 000 101', 'www.hotelperistil.example', 'info@hotelperistil.example', 'hotel_peristil', 1, 1),
	(2, 'Villa Bacvice', 'Apartments by the beach', 'Six apartments two minutes from the sand.',
		'Apartments for two to four guests with kitchen and sea view terrace.', 'Setaliste Petra Preradovica 3', 'Owner',
		43.5021, 16.4461, '+385 21 000 102', 'http://www.villabacvice.example', 'http://www.villabacvice.example/booking', 'villa_bacvice', 0, 2),
	(3, 'Konoba Marjan', 'Dalmatian tavern', 'Home cooking at the foot of Marjan hill.',
		'Grilled fish, black risotto and local wine. Open from noon to midnight.', 'Senjska 1', 'Chef',
		43.5092, 16.4271, '+385 21 000 103', 'www.konobamarjan.example', 'table@konobamarjan.example', 'konoba_marjan', 0, 3),
	(4, 'Fish Tavern Riva', 'Seafood on the waterfront', 'Fresh catch every morning.',
		'Seafood platters and pasta with a view of the harbour.', 'Obala Hrvatskog narodnog preporoda 10', 'Manager',
		43.5076, 16.4385, '+385 21 000 104', 'www.fishtavernriva.example', 'info@fishtavernriva.example', 'fish_tavern', 0, 1),
	(5, 'Palace Cafe', 'Coffee under the columns', 'Coffee and cakes on the Peristyle.',
		'Espresso, ice cream and evening cocktails with live music on weekends.', 'Peristil 2', 'Manager',
		43.5079, 16.4398, '+385 21 000 105', 'www.palacecafe.example', 'hello@palacecafe.example', 'palace_cafe', 0, 1),
	(6, 'Bacvice Beach Bar', 'Drinks on the sand', 'Beach bar open until late.',
		'Cold drinks by day and music by night, right on Bacvice beach.', 'Bacvice beach', 'Bar staff',
		43.5018, 16.4475, '', 'www.bacvicebar.example', 'bar@bacvicebar.example', 'beach_bar', 0, 2),
	(7, 'Sea Kayak Tours', 'Paddle along the coast', 'Half day kayak trips with a guide.',
		'Tours leave at 9:00 and 15:00; equipment and snacks included.', 'Bacvice harbour', 'Guide',
		43.5015, 16.4480, '+385 21 000 107', 'www.seakayaksplit.example', 'tours@seakayaksplit.example', 'sea_kayak', 0, 2),
	(8, 'Marjan Bike Rental', 'Bikes for the park', 'City and mountain bikes by the hour or day.',
		'Helmets and maps included. Ride the loop around Marjan forest park.', 'Obala Kneza Branimira 1', 'Shop assistant',
		43.5102, 16.4200, '+385 21 000 108', 'www.marjanbikes.example', 'rent@marjanbikes.example', 'bike_rental', 0, 3),
	(9, 'City Car Rental', 'Cars and scooters', 'Rentals by the day or week.',
		'Small cars, vans and scooters; pick up at the office or the airport.', 'Kralja Zvonimira 8', 'Office',
		43.5085, 16.4420, '+385 21 000 109', 'www.citycarrental.example', 'desk@citycarrental.example', 'car_rental', 0, 1),
	(10, 'Bacvice Laundry', 'Self service laundry', 'Washing and drying in one hour.',
		'Open daily from 8:00 to 20:00; detergent sold on site.', 'Kupalisni put 4', 'Attendant',
		43.5030, 16.4455, '+385 21 000 110', 'www.bacvicelaundry.example', 'wash@bacvicelaundry.example', 'laundry', 0, 2),
	(11, 'Exchange Office Riva', 'Currency exchange', 'Euro, pound and dollar at fair rates.',
		'No commission on cash exchange; open every day.', 'Obala Hrvatskog narodnog preporoda 4', 'Cashier',
		43.5077, 16.4395, '+385 21 000 111', 'www.exchangeriva.example', 'cash@exchangeriva.example', 'exchange_riva', 0, 1),
	(12, 'Old Town Pharmacy', 'Pharmacy', 'Medicines and first aid.',
		'Pharmacist on duty until 22:00; night service by the door bell.', 'Marmontova 2', 'Pharmacist',
		43.5088, 16.4410, '+385 21 000 112', 'www.oldtownpharmacy.example', 'care@oldtownpharmacy.example', 'pharmacy', 0, 1),
	(13, 'Marjan Day Spa', 'Massage and beauty', 'Treatments in a garden by the park.',
		'Massage, facials and manicure; booking a day ahead is best.', 'Nazorov prilaz 6', 'Therapist',
		43.5095, 16.4230, '+385 21 000 113', 'www.marjanspa.example', 'relax@marjanspa.example', 'day_spa', 0, 3),
	(14, 'Green Market', 'Fruit and vegetable market', 'Local produce every morning.',
		'Fruit, vegetables, cheese and lavender from the islands.', 'Stari pazar', 'Market office',
		43.5090, 16.4425, '+385 21 000 114', 'www.greenmarketsplit.example', 'market@greenmarketsplit.example', 'green_market', 0, 1),
	(15, 'Bacvice Souvenirs', 'Gifts and postcards', 'Small shop near the beach.',
		'Postcards, magnets, olive oil and handmade jewellery.', 'Setaliste Petra Preradovica 1', 'Shop assistant',
		43.5025, 16.4465, '+385 21 000 115', 'www.bacvicesouvenirs.example', 'shop@bacvicesouvenirs.example', 'souvenirs', 0, 2),
	(16, 'Bacvice Beach', 'Sandy city beach', 'Shallow water, good for children.',
		'The city beach with showers, bars and the game of picigin.', 'Bacvice', 'Lifeguard',
		43.5019, 16.4470, '+385 21 000 116', 'www.bacvicebeach.example', 'info@bacvicebeach.example', 'bacvice_beach', 0, 2),
	(17, 'Kasjuni Beach', 'Pebble beach under Marjan', 'Clear water and shade of pines.',
		'A quiet pebble beach on the south side of Marjan hill.', 'Kasjuni', 'Lifeguard',
		43.5050, 16.4080, '+385 21 000 117', 'www.kasjuni.example', 'info@kasjuni.example', 'kasjuni_beach', 0, 3),
	(18, 'Diocletian''s Palace', 'Roman palace', 'Built for the emperor around 300 AD.',
		'Walk the cellars, the Peristyle and the cathedral inside the palace walls.', 'Dioklecijanova 1', 'Guide',
		43.5081, 16.4402, '+385 21 000 118', 'www.diocletianspalace.example', 'visit@diocletianspalace.example', 'palace', 0, 1),
	(19, 'Marjan Hill Viewpoint', 'View over the city', 'Stairs from Varos lead to the top.',
		'The best view of Split, the harbour and the islands.', 'Vidilica', 'Park ranger',
		43.5105, 16.4190, '+385 21 000 119', 'www.marjan.example', 'park@marjan.example', 'viewpoint', 0, 3),
	(20, 'Archaeological Museum', 'Oldest museum in Croatia', 'Finds from Salona and the palace.',
		'Stone monuments, coins and jewellery from Roman times.', 'Zrinsko Frankopanska 25', 'Curator',
		43.5135, 16.4405, '+385 21 000 120', 'www.archmuseumsplit.example', 'info@archmuseumsplit.example', 'arch_museum', 0, 1),
	(21, 'Mestrovic Gallery', 'Sculpture gallery', 'Works of the sculptor in his summer villa.',
		'Sculptures in marble, bronze and wood, with a garden over the sea.', 'Setaliste Ivana Mestrovica 46', 'Curator',
		43.5055, 16.4220, '+385 21 000 121', 'www.mestrovic.example', 'gallery@mestrovic.example', 'mestrovic_gallery', 0, 3),
	(22, 'Boat Trip to Hvar', 'Island day trip', 'Full day on the island of Hvar.',
		'Boat leaves the Riva at 8:00 and returns at 19:00; lunch on board.', 'Riva pier', 'Captain',
		43.5065, 16.4405, '+385 21 000 122', 'www.hvartrip.example', 'sail@hvartrip.example', 'hvar_trip', 0, 1),
	(23, 'Krka Waterfalls Day Trip', 'National park tour', 'Bus trip to the waterfalls.',
		'Guided walk in Krka National Park with time for a swim.', 'Bacvice bus stop', 'Tour guide',
		43.5035, 16.4450, '+385 21 000 123', 'www.krkatrip.example', 'tours@krkatrip.example', 'krka_trip', 0, 2);

-- Useful info: one item per details entry, two transport items and two phone numbers.
INSERT INTO item (_id, name_en, description_en, information_en, details_en, address_en, supervisor_en,
		latitude, longitude, phone, website, email, photo, isFavorite, location_id) VALUES
	(24, 'Tourist Information Centre', '', '', 'The tourist office on the Peristyle gives maps and advice, open daily 8:00 to 20:00.', 'Peristil', '',
		43.5080, 16.4400, '+385 21 000 124', 'www.visitsplit.example', '', 'touristinfo', 0, 1),
	(25, 'Travel Documents', '', '', 'EU citizens need an identity card; others need a valid passport and may need a visa.', '', '',
		43.5080, 16.4400, '', '', '', 'traveldocs', 0, 1),
	(26, 'Customs Regulations', '', '', 'Goods for personal use are free of duty; large sums of cash must be declared.', '', '',
		43.5080, 16.4400, '', '', '', 'regulations', 0, 1),
	(27, 'Local Currency', '', '', 'The currency is the euro. Cards are taken in most shops and restaurants.', '', '',
		43.5080, 16.4400, '', '', '', 'currency', 0, 1),
	(28, 'Emergency Services', '', '', 'Call 112 for police, fire brigade or ambulance, free from any phone.', '', '',
		43.5080, 16.4400, '112', '', '', 'emergency', 0, 1),
	(29, 'Health Services', '', '', 'The hospital at Firule has an emergency ward open day and night.', 'Spinciceva 1', '',
		43.5040, 16.4580, '+385 21 000 129', '', '', 'health', 0, 2),
	(30, 'Consulates', '', '', 'Several countries keep consulates in Split; ask the tourist office for addresses.', '', '',
		43.5080, 16.4400, '', '', '', 'consulates', 0, 1),
	(31, 'Public Holidays', '', '', 'Saint Domnius, the patron of Split, is celebrated on 7 May.', '', '',
		43.5080, 16.4400, '', '', '', 'holidays', 0, 1),
	(32, 'Power Supply and Tap Water', '', '', 'Power is 230 V with European plugs. Tap water is safe to drink.', '', '',
		43.5080, 16.4400, '', '', '', 'powerwater', 0, 1),
	(33, 'Radio News in Foreign Languages', '', '', 'The national radio reads the news in English and German each morning in summer.', '', '',
		43.5080, 16.4400, '', '', '', 'radio', 0, 1),
	(34, 'City Buses', '', '', 'City buses run from the main bus station next to the port; buy tickets from the driver.', 'Obala kneza Domagoja 12', '',
		43.5040, 16.4400, '+385 21 000 134', 'www.citybus.example', '', 'city_bus', 0, 1),
	(35, 'Ferries and Catamarans', '', '', 'Ferries and catamarans leave the port for the islands several times a day.', 'Gat Svetog Duje', '',
		43.5030, 16.4410, '+385 21 000 135', 'www.ferries.example', '', 'ferry', 0, 1),
	(36, 'Police', '', '', '', '', '',
		43.5080, 16.4400, '192', '', '', NULL, 0, 1),
	(37, 'Ambulance', '', '', '', '', '',
		43.5080, 16.4400, '194', '', '', NULL, 0, 1);

-- The Greek and HIS columns repeat the English text.
UPDATE location SET name_gr = name_en, name_his = name_en;
UPDATE item SET
	name_gr = name_en, name_his = name_en,
	description_gr = description_en, description_his = description_en,
	information_gr = information_en, information_his = information_en,
	details_gr = details_en, details_his = details_en,
	address_gr = address_en, address_his = address_en,
	supervisor_gr = supervisor_en, supervisor_his = supervisor_en;

INSERT INTO type_item (type_id, item_id) VALUES
	(1, 1), (1, 2),
	(2, 3), (2, 4),
	(3, 5), (3, 6),
	(4, 7), (4, 8),
	(5, 9), (5, 10), (5, 11),
	(13, 11),
	(6, 12), (6, 13),
	(7, 14), (7, 15),
	(8, 16), (8, 17),
	(9, 18), (9, 19),
	(10, 20), (10, 21),
	(11, 22), (11, 23),
	(15, 24), (16, 25), (17, 26), (18, 27),
	(20, 28), (21, 29), (23, 30), (24, 31), (25, 32), (26, 33),
	(19, 34), (19, 35),
	(22, 36), (22, 37);

INSERT INTO welcome (_id, name_en, details_en) VALUES
	(1, 'Welcome to Split', 'Split grew from the palace of a Roman emperor. Walk its lanes, swim at its beaches and take a boat to the islands.');
UPDATE welcome SET name_gr = name_en, name_his = name_en, details_gr = details_en, details_his = details_en;

INSERT INTO welcome_item (welcome_id, item_id) VALUES (1, 18);

COMMIT;
