-- A three-day event for the schedule, filters, Today and favorites (times in UTC).
INSERT INTO venue (serial, name, subtitle) VALUES (10, 'Main Hall', 'Level 1');
INSERT INTO venue (serial, name, subtitle) VALUES (11, 'Room B', 'Level 2');
INSERT INTO venue (serial, name, subtitle) VALUES (12, 'Expo Floor', 'Level 0');
INSERT INTO top_filter (serial, name, sort_order) VALUES (1, 'Topics', 1);
INSERT INTO event_category (serial, name, sort_order, top_filter_ref, parent_ref) VALUES (100, 'Track', 1, 1, NULL);
INSERT INTO event_category (serial, name, sort_order, top_filter_ref, parent_ref) VALUES (101, 'Gaming', 2, 1, 100);
INSERT INTO event_category (serial, name, sort_order, top_filter_ref, parent_ref) VALUES (102, 'Streaming', 3, 1, 100);
INSERT INTO event_category (serial, name, sort_order, top_filter_ref, parent_ref) VALUES (200, 'Level', 4, 1, NULL);
INSERT INTO event_category (serial, name, sort_order, top_filter_ref, parent_ref) VALUES (201, 'Beginner', 5, 1, 200);
INSERT INTO event_category (serial, name, sort_order, top_filter_ref, parent_ref) VALUES (202, 'Advanced', 6, 1, 200);
INSERT INTO event_category_closure (parent_ref, child_ref, depth) VALUES (100, 100, 0), (101, 101, 0), (102, 102, 0), (100, 101, 1), (100, 102, 1), (200, 200, 0), (201, 201, 0), (202, 202, 0), (200, 201, 1), (200, 202, 1);
INSERT INTO venue_category (serial, name, sort_order) VALUES (300, 'Stages', 1), (301, 'Exhibits', 2);
INSERT INTO venue_category_closure (parent_ref, child_ref, depth) VALUES (300, 300, 0), (301, 301, 0);
INSERT INTO venue_venue_category_links (venue, venue_category) VALUES (10, 300), (11, 300), (12, 301);
INSERT INTO event (serial, name, subtitle, time_start, time_stop, venue, details_display_type, event_categories, venue_categories, rank) VALUES
 (1, 'Opening Keynote', 'Welcome to the show', '2026-12-15 09:00:00', '2026-12-15 10:00:00', 10, 'agenda_item', '101,201', '300', 1),
 (2, 'Speedrun Showcase', NULL, '2026-12-15 11:00:00', '2026-12-15 12:00:00', 11, 'agenda_item', '101,202', '300', NULL),
 (3, 'Streaming Basics', NULL, '2026-12-16 10:00:00', '2026-12-16 11:00:00', 11, 'agenda_item', '102,201', '300', NULL),
 (4, 'Expo Open', NULL, '2026-12-16 13:00:00', '2026-12-16 18:00:00', 12, 'agenda_item', NULL, '301', 2),
 (5, 'Advanced Encoding', NULL, '2026-12-17 09:30:00', '2026-12-17 10:30:00', 11, 'agenda_item', '102,202', '300', NULL),
 (6, 'Closing Party', NULL, '2026-12-17 20:00:00', '2026-12-17 23:00:00', 10, 'agenda_item', NULL, '300', NULL);
INSERT INTO event_event_category_links (event, event_category) VALUES (1, 101), (1, 201), (2, 101), (2, 202), (3, 102), (3, 201), (5, 102), (5, 202);
INSERT INTO data_extensions (table_name, serial_ref, key, value) VALUES ('e', 1, 'featured_phrase', 'Don''t miss it'), ('e', 4, 'featured_phrase', 'All day');
INSERT INTO advertising_banners (serial, text, sponsor, link_url, picture_url, alt_text, ad_type, sort_order) VALUES
 (1, 'Play the demo', 'Acme Games', 'https://example.com/acme', 'https://example.com/acme.png', 'Acme banner', 'banner', 2),
 (2, 'Stream with us', 'Beam Co', 'https://example.com/beam', 'https://example.com/beam.png', 'Beam banner', 'banner', 1);
INSERT INTO advertising_links (serial_ref, page) VALUES (1, 'favorites'), (2, 'favorites');
